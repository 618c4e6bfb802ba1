package app.autopilot.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Null-safe reads and writes of Gson objects for the autopilot's stored JSON. A missing or
 * mistyped value reads as null, a missing string as "".
 */
public class JsonHelper {

    /** The object the text holds; null when it holds none. */
    public static JsonObject parse(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject parseObject(String json) {
        return parse(json);
    }

    public static JsonObject asJsonObject(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static JsonElement get(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getString(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    public static JsonArray getArray(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonObject getObject(JsonObject object, String key) {
        return asJsonObject(get(object, key));
    }

    public static Double getDouble(JsonObject object, String key) {
        try {
            JsonElement element = get(object, key);
            return element == null ? null : element.getAsDouble();
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer getInt(JsonObject object, String key) {
        try {
            JsonElement element = get(object, key);
            return element == null ? null : element.getAsInt();
        } catch (Exception e) {
            return null;
        }
    }

    public static Boolean getBoolean(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()
                ? element.getAsBoolean() : null;
    }

    public static void putInt(JsonObject object, String key, int value) {
        object.addProperty(key, value);
    }

    public static void putString(JsonObject object, String key, String value) {
        object.addProperty(key, value);
    }

    public static void putBoolean(JsonObject object, String key, boolean value) {
        object.addProperty(key, value);
    }
}
