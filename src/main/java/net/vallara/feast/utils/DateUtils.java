/*
 * Formats and compares timestamps with shared SimpleDateFormat instances: two in the device's
 * default zone (full date-time and a yyyyMMdd day key) and one set to UTC. Each method works on
 * its own, so no call order is needed.
 */
package net.vallara.feast.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat utcDateTimeFormat;
    static {
        utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Set here so getUtcDateTimeString prints UTC whatever the device zone is; the other two
        // formats keep the default zone.
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


    }
    /**
     * Shifts the current instant back by the default zone's offset plus any DST offset; in a zone
     * at +8h with no DST the result is the current epoch millis minus 28,800,000.
     */
    public static long getUtcMillis() {
        // Get a Calendar instance
        Calendar cal = Calendar.getInstance();
        // Subtract zone offsets to get UTC time
        cal.add(Calendar.MILLISECOND,
                -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));

        return cal.getTimeInMillis();
    }

    public static String formatDateTime(long millis) {
        // Zero and negative values give an empty string rather than a formatted date near the
        // epoch.
        if (millis <= 0) {
            return "";
        }

        return dateTimeFormat.format(new Date(millis));
    }

    /**
     * Two instants count as the same day when their local yyyyMMdd strings match, so 23:59 and
     * 00:01 on the next local date differ; both arguments are unboxed, so neither may be null.
     */
    public static boolean isSameDay(Long oldTime, Long newTime) {
        LogUtils.logDebug("isTwoMillisOneDay", "old date = " + dayFormat.format(new Date(oldTime)), "new date =" + dayFormat.format(new Date(newTime)), "是否 equal="+dayFormat.format(new Date(oldTime)).equals(dayFormat.format(new Date(newTime))));
        return dayFormat.format(new Date(oldTime)).equals(dayFormat.format(new Date(newTime)));
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static String getUtcDateTimeString() {
        return utcDateTimeFormat.format(new Date());
    }
}
