package com.bravoria.cashcenter.util;

import java.util.HashMap;
import java.util.Map;

/** Drops a second click with the same key inside the interval. */
public class ClickThrottle {
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    public static synchronized boolean isThrottled(long intervalMillis, String key) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        LAST_CLICKS.put(key, now);
        return false;
    }
}
