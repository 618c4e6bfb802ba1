/*
 * Assembles an upload body: one JSON object that carries app, device, user and system fields from
 * four attachers, plus an events array built from stored event JSON strings. toJson creates the
 * object and runs attachInfo and then addEvents on it, so each step writes into the same shared
 * object.
 */
package app.analytics.event;

import com.tormerio.app.framework.HSApplication;

import app.analytics.event.attach.AppInfoAttacher;
import app.analytics.event.attach.DeviceInfoAttacher;
import app.analytics.event.attach.SystemInfoAttacher;
import app.analytics.event.attach.UserInfoAttacher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {

    public List<String> events;

    public EventPayload(List<String> events) {
        this.events = events;
    }

    /**
     * Each attacher writes its keys into the shared object; a later attacher's key replaces an
     * earlier one of the same name.
     */
    public final void attachInfo(JSONObject jObj) {

        AppInfoAttacher appInfoAttacher = new AppInfoAttacher();
        appInfoAttacher.attachAppInfo(jObj);

        DeviceInfoAttacher deviceInfoAttacher = new DeviceInfoAttacher();
        deviceInfoAttacher.attachDeviceInfo(jObj);

        UserInfoAttacher userInfoAttacher = new UserInfoAttacher();
        userInfoAttacher.attachUserInfo(jObj);

        SystemInfoAttacher systemInfoAttacher = new SystemInfoAttacher(HSApplication.getContext());
        systemInfoAttacher.attachSystemInfo(jObj);
    }

    public final void addEvents(JSONObject jObj) {

        // A null or empty list writes no events key at all, rather than an empty array.
        if (events != null && !events.isEmpty()) {
            JSONArray jArr = new JSONArray();
            for (String eventStr : events) {
                try {
                    // A string that is not valid JSON object text is dropped, so the array can be
                    // shorter than the list.
                    JSONObject jAnalyticsEvent = new JSONObject(eventStr);
                    jArr.put(jAnalyticsEvent);
                } catch (JSONException err) {
                    String errMsg = "jsonStr to jsonObject exception: " + err.getMessage();
                }
            }
            try {
                jObj.put("events", jArr);
            } catch (JSONException err) {
                String errMsg = "addEvents exception: " + err.getMessage();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();

        attachInfo(jObj);
        addEvents(jObj);

        return jObj;
    }

}
