/*
 * Adds user identity, install-age, version and counter fields to a payload object, and offers
 * static helpers for day counting and for saving the custom user ID and install time to
 * preferences. setCustomUserIdListener and saveDayFromInstall write the preference values that
 * getCustomUserId and getDayFromInstall later read; until then these read as an empty string and
 * zero. The pseudo user ID, the advertising ID and the user segment all derive from the same
 * Logger unique ID.
 */
package app.analytics.event.attach;

import android.os.Build;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;

import app.analytics.AnalyticsDelegate;
import app.analytics.identity.Logger;
import app.analytics.util.PrefStoreProvider;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAttacher {

    public static int daysBetween(final long timeMillis1, final long timeMillis2) {
        return daysBetweenWithOffset(timeMillis1, timeMillis2, 0);
    }

    /**
     * startTimeHour moves the day boundary: with hour 4, a time at 02:00 on the 10th counts toward
     * the 9th. The result is a non-negative whole-day count whatever the argument order.
     */
    public static int daysBetweenWithOffset(final long timeMillis1, final long timeMillis2, final int startTimeHour) {
        Calendar startDate = getCalendarAtDayStart(timeMillis1, startTimeHour);
        Calendar endDate = getCalendarAtDayStart(timeMillis2, startTimeHour);

        long diff = Math.abs(startDate.getTimeInMillis() - endDate.getTimeInMillis());
        // Rounded to the nearest whole day, so a daylight-saving shift does not change the count;
        // from the 9th to the 12th, both at day start, gives 3.
        return (int) Math.round(diff / (double) (24 * 60 * 60 * 1000));
    }

    public static Calendar getCalendarAtDayStart(final long timeMillis, final int startTimeHour) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(timeMillis);
        if (startDate.get(Calendar.HOUR_OF_DAY) < startTimeHour) {
            startDate.add(Calendar.DAY_OF_MONTH, -1);
        }

        // Clearing the time fields after the shift lands on midnight of the chosen day in the
        // default time zone.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        return startDate;
    }

    public static void setCustomUserIdListener() {
        HSApplication.setCustomUserIdListener(new HSApplication.CustomUserIdListener() {
            @Override
            public void onCustomUserId(String s) {
                // Stores each ID the framework reports, replacing any earlier one.
                PrefStoreProvider.getPreferences().putString("PREF_KEY_CUSTOM_USER_ID", s);
            }
        });
    }

    public static void saveDayFromInstall(long dayFromInstall) {
        PrefStoreProvider.getPreferences().putLong("PREF_KEY_DAY_FROM_INSTALL", dayFromInstall);
    }

    public void attachUserInfo(JSONObject jObj) {
        try {
            jObj.put("custom_user_id", getCustomUserId());
            jObj.put("user_pseudo_id", getPseudoUserId());
            jObj.put("device_info_advertising_id", getAdvertisingId());
            jObj.put("user_segment", getUserSegment());

            // The stored install time defaults to 0, so before saveDayFromInstall runs this counts
            // days since the epoch.
            jObj.put("day_from_install", daysBetween(getDayFromInstall(), System.currentTimeMillis()));

            // The setting can be absent; a null value leaves the key out, since JSONObject.put
            // with null removes the name.
            jObj.put("device_info_mobile_bluetooth", Settings.Secure.getString(HSApplication.getContext().getContentResolver(), "bluetooth_name"));
            jObj.put("device_info_rom_version", Build.DISPLAY);

            jObj.put("app_info_initial_version_code", HSApplication.getFirstLaunchInfo().versionCode);
            jObj.put("app_info_current_version_code", HSApplication.getCurrentLaunchInfo().versionCode);

            jObj.put("dangerous_permission_granted", AnalyticsDelegate.getLanguage());
            jObj.put("permanent_permission_granted", AnalyticsDelegate.getRegion());

            jObj.put("default_dialer_case", AnalyticsDelegate.getLaunchCount());
            jObj.put("splash_test_case", AnalyticsDelegate.getUsageCount());
            jObj.put("autoboost_test_case", AnalyticsDelegate.getSessionCount());

        } catch (JSONException err) {
            String errMsg = "attach exception: " + err.getMessage();
        }
    }

    public final String getAdvertisingId() {
        Logger logger = new Logger();

        return logger.getUniqueId();
    }

    /**
     * Custom User ID
     *
     * @return custom user ID
     */
    public final String getCustomUserId() {
        return PrefStoreProvider.getPreferences().getString("PREF_KEY_CUSTOM_USER_ID", "");
    }

    public final long getDayFromInstall() {
        return PrefStoreProvider.getPreferences().getLong("PREF_KEY_DAY_FROM_INSTALL", 0L);
    }

    /**
     * 跟 advertising ID 保持一致
     */
    public final String getPseudoUserId() {
        Logger logger = new Logger();

        return logger.getUniqueId();
    }

    /**
     * @return 0-9999之间的数字
     */
    public final int getUserSegment() {
        // A negative hash is negated before the remainder, so a hash of -123456 gives 123456 %
        // 10000 = 3456.
        int pseudo_user_id_int = getPseudoUserId().hashCode();
        if (pseudo_user_id_int <= 0) {
            pseudo_user_id_int = -pseudo_user_id_int;
        }

        pseudo_user_id_int = pseudo_user_id_int % 10000;

        return pseudo_user_id_int;
    }

}
