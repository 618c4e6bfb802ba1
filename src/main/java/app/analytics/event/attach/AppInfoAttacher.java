/*
 * Adds the first-open time and the app version name and code to a payload object, saving the
 * first-open time to preferences the first time it is read.
 */
package app.analytics.event.attach;

import app.analytics.util.PrefStoreProvider;
import app.analytics.util.TimeUtils;

import app.common.version.AppVersionProvider;
import app.common.AppPreferences;

import org.json.JSONObject;

public class AppInfoAttacher {
    public void attachAppInfo(JSONObject jObj) {
        try {
            // One try covers all three puts, so an exception in the first-open lookup skips the
            // version fields too; the catch takes any Exception, not just JSONException.
            jObj.put("app_user_first_open_timestamp", getFirstOpenTimestamp());

            jObj.put("app_info_version_name", AppVersionProvider.getVersionName());
            jObj.put("app_info_version_code", AppVersionProvider.getVersionCode());
        } catch (Exception err) {
            String errMsg = "attach exception: " + err.getMessage();
        }
    }


    public final String getFirstOpenTimestamp() {
        AppPreferences prefs = PrefStoreProvider.getPreferences();

        long firstLaunchTime = prefs.getLong("PREF_KEY_FIRST_LAUNCH_TIME", 0L);

        // Zero means no stored time: the current time is saved and becomes the first-open time, so
        // later calls return that same value.
        if (firstLaunchTime == 0) {
            firstLaunchTime = TimeUtils.getCurrentTimeMillis();
            prefs.putLong("PREF_KEY_FIRST_LAUNCH_TIME", firstLaunchTime);
        }

        return TimeUtils.formatTimestamp(firstLaunchTime);
    }

}
