package app.analytics.event.attach;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the operating system and package fields to an upload. */
public class SystemInfoAttacher {
    private final Context context;

    public SystemInfoAttacher(Context context) {
        this.context = context;
    }

    public void attachSystemInfo(JSONObject jObj) {
        try {
            jObj.put("device_info_operating_system", "Android");
            jObj.put("device_info_os_release", Build.VERSION.RELEASE);
            jObj.put("app_info_package_name", context.getPackageName());
        } catch (JSONException err) {
            String errMsg = "attach exception: " + err.getMessage();
        }
    }
}
