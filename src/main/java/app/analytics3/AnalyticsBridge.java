/*
 * Turns each analytics call into a content provider call through ProviderCaller, with a method
 * name string and a Bundle of extras. The authority comes from the app's package name plus a fixed
 * suffix: events for logEventToAppsFlyer2 use the framework_appsFlyerEvent authority, and
 * everything else uses framework_analytics. The method names and the EXTRA_EVENT_ID and
 * EXTRA_EVENT_VALUE keys must match what the receiving provider reads.
 */
package app.analytics3;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import app.provider.DebugUtils;
import app.provider.ProviderCaller;

import java.io.Serializable;
import java.util.Map;

import junit.framework.Assert;

/**
 * Forwards analytics calls as uri + bundle calls to the analytics content providers.
 */
public class AnalyticsBridge {

    /**
     * The authority is the package name followed by ".framework_analytics", so each app that uses
     * this code reaches its own provider.
     */
    public static Uri getAnalyticsUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".framework_analytics");
    }

    public static Uri getAppsFlyerUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".framework_appsFlyerEvent");
    }

    public static void enableFlurry(boolean flurryEnabled) {
        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_ENABLE_FLURRY", flurryEnabled);
        ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()),
                "METHOD_ENABLE_FLURRY", null, extras);
    }

    public static void logAppsFlyerEvent(String eventId, Map<String, Object> eventValue) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_EVENT_ID", eventId);
        // The map is cast so it can go into the Bundle; Analytics passes either a HashMap copy or
        // null, and a null cast is stored as null.
        extras.putSerializable("EXTRA_EVENT_VALUE", (Serializable) eventValue);
        ProviderCaller.call(getAppsFlyerUri(HSApplication.getContext()), "METHOD_LOG_APPFLYER_EVENT", null, extras);
        String logMessage = "logEventToAppsFlyer('" + eventId + "') success, eventValue=" + eventValue;
    }

    public static void logEvent(String eventId, Map<String, String> eventValue) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_EVENT_ID", eventId);
        // A map that is not Serializable is not sent at all. A null map also fails this test, so
        // no event goes out, and in debug mode the assertion stops the app.
        if (eventValue instanceof Serializable) {
            extras.putSerializable("EXTRA_EVENT_VALUE", (Serializable) eventValue);
            ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()),
                    "METHOD_LOG_EVENT", null, extras);
        } else {
            if (DebugUtils.isDebugMode()) {
                String message = "Arg 2 eventValue map must be instanceof Serializable. (Event: " + eventId + ")";
                Assert.assertTrue(message, false);
            }
        }
    }

    // CALL METHOD
    public static void start() {
        // Lifecycle calls carry no extras; the method name alone tells the provider what to do.
        ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()), "METHOD_START", null, null);
    }

    public static void startFlurry() {
        ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()), "METHOD_START_FLURRY", null, null);
    }

    public static void stop() {
        ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()), "METHOD_STOP", null, null);
    }

    public static void stopFlurry() {
        ProviderCaller.call(getAnalyticsUri(HSApplication.getContext()), "METHOD_STOP_FLURRY", null, null);
    }
}
