package com.superappscommon.util;

import android.os.SystemClock;

/** Filters out repeated taps: one valid click per interval, across all callers. */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastValidClickTime = -MIN_CLICK_INTERVAL;

    /** True, and the clock restarts, when the last valid click is at least 500 ms old. */
    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastValidClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastValidClickTime = now;
        return true;
    }
}
