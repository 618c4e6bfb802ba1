/*
 * Sends analytics events to AnalyticsBridge from one shared background HandlerThread, so queued
 * events run one at a time, in the order they were posted, off the caller's thread. logSimpleEvent
 * and logEventWithParams build a string map and go through logEventAsync. logEventToAppsFlyer2
 * first checks an event against a configured list, then copies its values and posts one bridge
 * call per map entry. The start and stop methods are not posted to the handler; they call the
 * bridge at once on the caller's thread.
 */
package app.analytics3;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.provider.DebugUtils;
import app.remoteconfig.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class Analytics {

    /**
     * Created once in the static block and shared by every method here; getHandler exposes it so
     * other code can queue work on the same thread, behind pending events.
     */
    private static Handler handler;

    static {
        // The thread is started here and never quit, so it lives for the whole process; the second
        // argument is the thread priority.
        HandlerThread handlerThread = new HandlerThread("framework.Analytics", 0);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static void setFlurryEnabled(boolean flurryEnabled) {
        AnalyticsBridge.enableFlurry(flurryEnabled);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void logSimpleEvent(String e) {
        logEventAsync(e, new HashMap<String, String>());
    }

    /**
     * The map is handed to the posted task as is, not copied, so a caller that changes it after
     * this call may change what gets logged.
     */
    public static void logEventAsync(final String e, final Map<String, String> eventValue) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnalyticsBridge.logEvent(e, eventValue);
            }
        });
    }

    public static void logEventWithParams(final String eventID, String... params) {
        Map<String, String> eventValue = new HashMap<>();
        if (params != null) {
            int length = params.length;
            // An odd count drops the last element: ("a", "1", "b") gives length 2 and the map
            // {a=1}. A repeated key keeps its last value.
            if (length % 2 != 0)
                length--;
            for (int i = 0; i < length; i += 2) {
                eventValue.put(params[i], params[i + 1]);
            }
        }
        logEventAsync(eventID, eventValue);

    }

    public static void logEventToAppsFlyer2(final String eventID, final Map<String, Object> eventValue) {
        // Events whose id starts with "lib_" skip the configured-list check.
        if (!eventID.startsWith("lib_")) {
            List<String> appFlyerEvents = ConfigManager.getList("libCommons",
                    "Analytics", "FlyerEvents");

            if (appFlyerEvents == null || appFlyerEvents.isEmpty()) {
                if (DebugUtils.isDebugMode())  {
                    String message = "Please add config 'libCommons.Analytics.FlyerEvents' before call logEventToAppsFlyer('" + eventID + "').";
                    Assert.assertTrue(message, false);
                }
                return;
            }

            // Ends as the index of the first matching list entry, or the list size if none
            // matches; for the list [open, buy] and "buy" it is 1.
            int eventOrdinal = 0;
            for (String event : appFlyerEvents) {
                if (TextUtils.equals(eventID, event)) {
                    break;
                }
                eventOrdinal++;
            }
            if (eventOrdinal >= appFlyerEvents.size()) {
                if (DebugUtils.isDebugMode())  {
                    String message = "logEventToAppsFlyer('" + eventID + "')"
                            + " failed. Please add '" + "\" + eventID + \"' to config 'libCommons.Analytics.FlyerEvents'.";
                }
                return;
            }
            // Indexes 0 to 7 pass, so an event found at position 9 (index 8) is dropped.
            if (eventOrdinal >= 8) {  // only the first 8 configured events are allowed.
                if (DebugUtils.isDebugMode()) {
                    String message = "logEventToAppsFlyer('" + eventID + "')"
                            + " failed. Max size of config 'libCommons.Analytics.FlyerEvents' is 8.";
                }
                return;
            }
        }

        // Copied on the caller's thread, so changes the caller makes to its map after this call do
        // not reach the posted task.
        final Map<String, Object> copiedValue = new HashMap<String, Object>();
        if (eventValue != null) {
            copiedValue.putAll(eventValue);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty event id sends nothing.
                if (!TextUtils.isEmpty(eventID)){
                    if (copiedValue != null && !copiedValue.isEmpty()) {
                        // Each entry yields its own call, named from the id, key and value, and
                        // each call carries the full copied map. For "buy" with {item=pen} the
                        // name is "buy_item_pen"; an empty key gives "buy_pen"; a null or empty
                        // value gives "buy_item".
                        for (Map.Entry<String, Object> entry : copiedValue.entrySet()) {
                            String valueInfo = eventID;
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                valueInfo = valueInfo + "_" + entry.getKey();
                            }
                            if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                                valueInfo = valueInfo + "_" + entry.getValue();
                            }
                            String logMessage = "event name = " + valueInfo;
                            String logInfo = valueInfo +": " + new JSONObject(copiedValue);
                            AnalyticsBridge.logAppsFlyerEvent(valueInfo, copiedValue);
                        }
                    } else {
                        String logMessage = "event name = " + eventID;
                        // With no values, the event goes out under its bare id with a null map.
                        AnalyticsBridge.logAppsFlyerEvent(eventID, null);

                    }



                }
            }
        });
    }
    // CALL METHOD

    public static void start() {
        AnalyticsBridge.start();
    }

    public static void startFlurry() {
        AnalyticsBridge.startFlurry();
    }

    public static void stop() {
        AnalyticsBridge.stop();
    }

    public static void stopFlurry() {
        AnalyticsBridge.stopFlurry();
    }
}
