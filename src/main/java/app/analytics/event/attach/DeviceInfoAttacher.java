/*
 * Adds device, locale, network and screen fields to a payload object, using the application
 * context from HSApplication for screen layout, connectivity and display metrics. All puts share
 * one try, so a JSONException stops every field after it.
 */
package app.analytics.event.attach;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tormerio.app.framework.HSApplication;

import app.analytics.AnalyticsDelegate;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoAttacher {
    public void attachDeviceInfo(JSONObject jObj) {
        try {
            // country comes from a fixed value, while geo_country comes from the default locale's
            // country code.
            jObj.put("country", getCountry2());
            jObj.put("geo_country", getGeoCountry());

            jObj.put("device_info_mobile_brand", Build.BRAND);
            jObj.put("device_info_category", getDeviceCategory());
            jObj.put("device_info_mobile_model", Build.MODEL);
            // The SDK level integer is sent as a string.
            jObj.put("device_info_operating_system_version", String.valueOf(Build.VERSION.SDK_INT));

            // A readable language name such as "English", not a language code.
            jObj.put("device_info_language", Locale.getDefault().getDisplayLanguage());
            jObj.put("device_info_timezone_offset_seconds", getTimezoneOffsetSeconds());

            // AnalyticsDelegate
            jObj.put("network", getNetworkType());
            jObj.put("resolution", getResolution());
            jObj.put("device_id", getDeviceId());

        } catch (JSONException err) {
            String errMsg = "attach exception: " + err.getMessage();
        }
    }

    public final String getDeviceId() {
        return AnalyticsDelegate.getUserId();
    }

    public final String getDeviceCategory() {
        int screenLayout = HSApplication.getContext().getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits; large and extra-large screens count as tablets, while
        // small, normal and undefined sizes count as phones.
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "tablet";
        } else {
            return "phone";
        }
    }

    public final long getTimezoneOffsetSeconds() {
        // getRawOffset ignores daylight saving; for a zone at UTC+8 it gives 28800000 ms, so 28800
        // seconds.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    public final String getCountry2() {
        return "CN";
    }

    public final String getGeoCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取网络类型。The active connection's type name, such as "WIFI" or "MOBILE"; "none" without one.
     */
    public final String getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) HSApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    /**
     * 获取设备分辨率。
     */
    public final String getResolution() {
        DisplayMetrics dm = HSApplication.getContext().getResources().getDisplayMetrics();
        // Width and height follow the current orientation, giving for example "1080x2340" in
        // portrait.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

}
