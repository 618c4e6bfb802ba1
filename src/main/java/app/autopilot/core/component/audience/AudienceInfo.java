package app.autopilot.core.component.audience;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tormerio.app.framework.AppLaunchInfo;
import com.tormerio.app.framework.HSApplication;

import app.autopilot.core.JsonHelper;
import app.common.version.AppVersionProvider;
import app.remoteconfig.ConfigManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What the autopilot knows of the user of an account: the audience values, the session counts
 * and the device. toString gives them as one JSON object.
 */
public class AudienceInfo {
    private final Context context;
    private final SharedPreferences audience;
    private final SharedPreferences session;
    private final JsonObject config;

    AudienceInfo(Context context, SharedPreferences audience, SharedPreferences session, JsonObject config) {
        this.context = context;
        this.audience = audience;
        this.session = session;
        this.config = config;
    }

    /** The audience id: set by the editor, else the one the server's config names. */
    public String getId() {
        String id = audience.getString("audience_id", "");
        return TextUtils.isEmpty(id) ? JsonHelper.getString(config, "audience_id") : id;
    }

    public String getCustomerUserId() {
        return audience.getString("customer_user_id", "");
    }

    public int getGdprState() {
        return audience.getInt("gdpr_state", 0);
    }

    public boolean isOptedOut() {
        return getGdprState() == 2;
    }

    public int getBuildNumber() {
        return AppVersionProvider.getVersionCode();
    }

    public String getAppId() {
        return ConfigManager.getString("", "libCommons", "AppID");
    }

    public int getEventCount() {
        return session.getInt("event_count", 0);
    }

    public int getSessionCount() {
        return session.getInt("session_count", 0);
    }

    public String getSessionId() {
        return session.getString("session_id", "");
    }

    public String getPlatform() {
        return "android";
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /** Seconds east of UTC. */
    public int getTimezoneOffset() {
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    public String getAppVersion() {
        return AppVersionProvider.getVersionName();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public int getNetworkType() {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public int getScreenDensity() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getAdvertisingId() {
        return new app.analytics.identity.Logger().getUniqueId();
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public long getFirstOpenTime() {
        return HSApplication.getFirstLaunchInfo() == null ? 0 : AppLaunchInfo.getFirstLaunchTime();
    }

    public String getReferrer() {
        return audience.getString("referrer", "");
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("audience_id", getId());
        json.addProperty("customer_user_id", getCustomerUserId());
        json.addProperty("gdpr_state", getGdprState());
        json.addProperty("build_number", getBuildNumber());
        json.addProperty("app_id", getAppId());
        json.addProperty("event_count", getEventCount());
        json.addProperty("session_count", getSessionCount());
        json.addProperty("session_id", getSessionId());
        json.addProperty("platform", getPlatform());
        json.addProperty("locale", getLocale());
        json.addProperty("timezone_offset", getTimezoneOffset());
        json.addProperty("app_version", getAppVersion());
        json.addProperty("device_id", getDeviceId());
        json.addProperty("region", getRegion());
        json.addProperty("os_name", getOsName());
        json.addProperty("manufacturer", getManufacturer());
        json.addProperty("model", getModel());
        json.addProperty("brand", getBrand());
        json.addProperty("first_open_time", getFirstOpenTime());
        json.addProperty("package_name", getPackageName());
        return json.toString();
    }
}
