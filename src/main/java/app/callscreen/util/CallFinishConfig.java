/*
 * Reads two call-finish settings from the remote config tree under Application/CallFinishWire, and
 * converts the interval from minutes to milliseconds.
 */
package app.callscreen.util;

import app.remoteconfig.ConfigManager;

public class CallFinishConfig {
    private static final String KEY_APPLICATION = "Application";
    private static final String KEY_CALL_FINISH_WIRE = "CallFinishWire";
    private static final String KEY_MAX_TIME = "Maxtime";
    private static final String KEY_TIME_INTERVAL_MINUTE = "TimeIntervalMinute";

    public static long getTimeIntervalMillis() {
        // Widening to long before multiplying by 60000 ms per minute keeps large minute counts
        // from overflowing int. For example, a value of 30 gives 1,800,000 ms.
        return ((long) ConfigManager.getInt(30, KEY_APPLICATION, KEY_CALL_FINISH_WIRE, KEY_TIME_INTERVAL_MINUTE)) * 60000;
    }

    public static int getMaxTime() {
        return ConfigManager.getInt(10, KEY_APPLICATION, KEY_CALL_FINISH_WIRE, KEY_MAX_TIME);
    }
    public static void reset() {
    }
}
