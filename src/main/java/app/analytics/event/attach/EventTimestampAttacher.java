/*
 * Stamps a payload object with app_event_timestamp from TimeUtils.getEventTimestamp; if the put
 * fails, the object is left without it.
 */
package app.analytics.event.attach;

import app.analytics.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTimestampAttacher {
    public void attachTimestamp(JSONObject jObj) {
        try {
            jObj.put("app_event_timestamp", TimeUtils.getEventTimestamp());
        } catch (JSONException err) {
            String errMsg = "attach exception: " + err.getMessage();
        }
    }
}
