package net.vallara.feast.utils;

/**
 * ObjectCache's file name for a cache key: letters, digits, '_' and '-' stay, anything else
 * becomes '_'.
 */
public class CacheKeys {

    public static String toFileName(String key) {
        return "feast_cache_" + key.replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
