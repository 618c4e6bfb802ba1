package com.tormerio.chargingreport.utils;

import com.superapps.util.Preferences;

/**
 * When the last charging report was shown, and durations as "1h 5m" text.
 */
public class ChargingTimeUtils {
    private static final String PREF_LAST_REPORT_SHOWN_TIME = "last_report_shown_time";

    public static long getLastReportShownTime() {
        return Preferences.get("ChargingPrefs").getLong(PREF_LAST_REPORT_SHOWN_TIME, 0);
    }

    static void setLastReportShownTime(long time) {
        Preferences.get("ChargingPrefs").putLong(PREF_LAST_REPORT_SHOWN_TIME, time);
    }

    public static String formatDuration(long millis) {
        long minutes = millis / 60000L;
        return minutes >= 60 ? (minutes / 60) + "h " + (minutes % 60) + "m" : minutes + "m";
    }
}
