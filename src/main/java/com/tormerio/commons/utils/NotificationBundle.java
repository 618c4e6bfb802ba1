package com.tormerio.commons.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that a notification of the {@link com.tormerio.commons.notification.NotificationCenter}
 * carries to its observers, by key.
 */
public class NotificationBundle {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }

    /** The same as {@link #put(String, String)}. */
    public void putString(String key, String value) {
        put(key, value);
    }

    /** The int stored under key, or defaultValue when there is none. */
    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** The boolean stored under key, or false when there is none. */
    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /** The String stored under key, or null when there is none. */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
