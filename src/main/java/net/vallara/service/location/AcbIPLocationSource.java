/*
 * Maps the source string of an IP location response to a constant, with NO_VALUE as the fallback.
 */
package net.vallara.service.location;

/**
 * IP定位接口返回的`source`字段。
 */
public enum AcbIPLocationSource {
    NO_VALUE(""),
    IP("ip"),
    CELL("cell"),
    WIFI("wifi");
    private String value;

    AcbIPLocationSource(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "WiFi" gives WIFI; null or any unrecognised string gives NO_VALUE,
     * never null.
     */
    public static AcbIPLocationSource valueOfString(String string) {
        if (IP.value.equalsIgnoreCase(string)) {
            return IP;
        } else if (CELL.value.equalsIgnoreCase(string)) {
            return CELL;
        } else if (WIFI.value.equalsIgnoreCase(string)) {
            return WIFI;
        } else {
            return NO_VALUE;
        }
    }

    public String value() {
        return value;
    }
}
