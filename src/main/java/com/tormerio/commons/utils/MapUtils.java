package com.tormerio.commons.utils;

import java.util.Map;

/**
 * Reads typed values out of a config map (the maps of the remote config).
 */
public class MapUtils {

    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }

    /** Numbers and numeric text; 0 when missing. */
    public static int getInt(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : (int) Double.parseDouble(value.toString());
    }

    /** Booleans and "true"/"false" text; false when missing. */
    public static boolean getBoolean(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
