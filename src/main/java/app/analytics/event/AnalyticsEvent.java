/*
 * Builds one analytics event as a JSON object and wraps it in ContentValues for storage. Each
 * constructor fills one of three parameter forms: a single key with a long value, a map, or a
 * varargs array of alternating keys and values. toJson writes event_name, a fresh random event_id,
 * whichever parameter forms are set, and then an app_event_timestamp. Each put is guarded, so a
 * field that fails is skipped and the remaining fields are still written.
 */
package app.analytics.event;

import android.content.ContentValues;

import app.analytics.event.attach.EventTimestampAttacher;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent {

    public String eventName;

    /**
     * Read in pairs by toJson; with an odd length the last element has no value and is left out.
     */
    public String[] params;
    public String paramKey;
    public long paramValue;
    public Map<String, Object> paramMap;

    public AnalyticsEvent(String eventName, String key, long value) {
        this.eventName = eventName;
        this.paramKey = key;
        this.paramValue = value;
    }

    public AnalyticsEvent(String eventName, Map<String, Object> map) {
        this.eventName = eventName;
        this.paramMap = map;
    }

    public AnalyticsEvent(String eventName, String... params) {
        this.eventName = eventName;
        this.params = params;
    }

    /**
     * Returns a new random UUID on every call, so two toJson calls on the same event give
     * different event_id values.
     */
    public final String generateEventId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The event column holds the text from toJson, and the flag is stored as the string "true" or
     * "false"; a null flag throws NullPointerException on toString.
     */
    public ContentValues toContentValues(Boolean isReportImmediately) {
        ContentValues cv = new ContentValues();

        cv.put("eventName", eventName);
        cv.put("event", toJson().toString());
        cv.put("isReportImmediately", isReportImmediately.toString());

        return cv;
    }

    public final JSONObject toJson() {

        JSONObject jObj = new JSONObject();

        try {
            jObj.put("event_name", eventName);
        } catch (JSONException err) {
            String errMsg = "add eventName exception: " + err.getMessage();
        }
        try {
            jObj.put("event_id", generateEventId());
        } catch (JSONException err) {
            String errMsg = "add eventID exception: " + err.getMessage();
        }

        // params holds alternating key/value pairs
        if (params != null) {
            // The bound length - 1 stops before an unpaired trailing key: with three params only
            // params[0] to params[1] is written.
            for (int i = 0; i < params.length - 1; i = i + 2) {
                try {
                    jObj.put(params[i], params[i + 1]);
                } catch (JSONException err) {
                    String errMsg = "add params exception: " + err.getMessage();
                }
            }
        }

        if (paramKey != null) {
            try {
                jObj.put(paramKey, paramValue);
            } catch (JSONException err) {
                String errMsg = "add key/value exception: " + err.getMessage();
            }
        }

        if (paramMap != null) {
            try {
                // One try wraps the whole loop, so a JSONException on one entry stops the
                // remaining entries while earlier ones stay; any key here, like those above, can
                // replace event_name or event_id because put overwrites.
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    jObj.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException err) {
            }
        }

        // Attached last, so app_event_timestamp replaces any parameter that used the same key.
        EventTimestampAttacher eventTimestampAttacher = new EventTimestampAttacher();
        eventTimestampAttacher.attachTimestamp(jObj);

        return jObj;
    }

}
