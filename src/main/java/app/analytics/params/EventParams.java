package app.analytics.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values that go along with an event: the parameters of an analytics event, or the payload
 * of a notification that observers receive.
 */
public class EventParams {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** The values, for the event they go along with. */
    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }

    /** True when the value under the key is the text "true" (any case); false when absent. */
    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
