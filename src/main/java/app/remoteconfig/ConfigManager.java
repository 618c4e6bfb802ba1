package app.remoteconfig;

import java.util.List;

/**
 * The app's config reads: each value is found by its key path (e.g. "Application",
 * "ShowStoreGuide"), the default given first is returned where the config has no such value.
 * Reads go through RemoteConfig, so every process sees the one config.
 */
public class ConfigManager {

    public static boolean getBoolean(boolean defValue, String... path) {
        return RemoteConfig.optBoolean(defValue, path);
    }

    /** false where the config has no value. */
    public static boolean getBoolean(String... path) {
        return RemoteConfig.getBoolean(path);
    }

    public static int getInt(int defValue, String... path) {
        return RemoteConfig.optInteger(defValue, path);
    }

    /** 0 where the config has no value. */
    public static int getInt(String... path) {
        return RemoteConfig.getInteger(path);
    }

    public static int getInteger(int defValue, String... path) {
        return RemoteConfig.optInteger(defValue, path);
    }

    public static float getFloat(float defValue, String... path) {
        return RemoteConfig.optFloat(defValue, path);
    }

    public static String getString(String defValue, String... path) {
        return RemoteConfig.optString(defValue, path);
    }

    /** An empty list where the config has no list. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String... path) {
        return (List<T>) RemoteConfig.getList(path);
    }
}
