package ad.report;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Reads values from parsed JSON config (nested maps and lists, see JsonParser) by a path of
 * keys. A null map, a missing key or a value of another type gives the default.
 */
public class ConfigUtil {

    /** The value at the path, or null. Each key but the last must lead to a nested map. */
    public static Object getValue(Map<String, ?> map, String... path) {
        if (map == null || path == null || path.length == 0) {
            return null;
        }
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean def, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return def;
    }

    public static boolean optBoolean(Map<String, ?> map, boolean def, String... path) {
        return getBoolean(map, def, path);
    }

    public static int getInt(Map<String, ?> map, int def, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static float getFloat(Map<String, ?> map, float def, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** A string value, or the text of a number or boolean value. */
    public static String getString(Map<String, ?> map, String def, String... path) {
        Object value = getValue(map, path);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return def;
    }

    public static String optString(Map<String, ?> map, String def, String... path) {
        return getString(map, def, path);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<String, ?> map, String... path) {
        Object value = getValue(map, path);
        return value instanceof List ? (List<T>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, ?> map, String... path) {
        Object value = getValue(map, path);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** The value, or the default when the value is null or empty. */
    public static String valueOrDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }
}
