/*
 * Wraps one place entry from the location autocomplete reply, reading its identifier from key l,
 * its name, its country code from key c, and its coordinates.
 */
package app.weather;

import java.util.Locale;

import org.json.JSONObject;

public class Place {
    /**
     * Used as the latitude and the longitude when lat or lon is absent from the entry.
     */
    public static int missingValue = -999;

    public String identifier;
    public String name;
    public String countryCode;
    public double latitude;
    public double longitude;

    public Place(JSONObject json) {
        //id
        identifier = json.optString("l");
        if (identifier.isEmpty()) {

        }

        //name
        name = json.optString("name");
        if (name.isEmpty()) {

        }

        //country code, ignore if missing
        countryCode = json.optString("c");
        if (countryCode.isEmpty()) {

        }

        latitude = json.optDouble("lat", missingValue);
        longitude = json.optDouble("lon", missingValue);
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        // Formatting uses the default locale, so the coordinates may print with a comma as the
        // decimal separator.
        return String.format(Locale.getDefault(), "%s: %s at (%.4f, %.4f)", name, identifier, latitude, longitude);
    }
}
