/*
 * Collects analytics events, turns each into a JSON record and hands it to an EventRecorder. The
 * public log methods post work to BackgroundThread's handler. There, sendEvent checks GDPR
 * consent, asks for the one-time "active" event, and builds the record with an id, the name, a
 * server timestamp, the session id and the value. It then adds either topic fields or the case
 * list. Session start and end listeners set up by init drive the main_app_open and main_app_close
 * events. Persistent state lives in AutopilotState, SessionManager and TopicConfigManager; the
 * instance itself holds only the recorder.
 */
package net.vallara.autopilot.core;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.vallara.autopilot.data.DataCleaner;
import net.vallara.autopilot.utils.AutopilotUtils;
import net.vallara.autopilot.utils.ErrorReporter;
import net.vallara.autopilot.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.UUID;

class EventManager {
    /**
     * Names of built-in app events; each goes through logEvent as an app event, so it must pass
     * the AppEventRegistry checks in sendEvent.
     */
    private static final String EVENT_MAIN_APP_OPEN = "main_app_open";
    private static final String EVENT_MAIN_APP_CLOSE = "main_app_close";
    private static final String EVENT_AD_NETWORK_MATCHED = "ad_network_matched";
    private static final String EVENT_AD_NETWORK_REQUEST = "ad_network_request";
    private static final String EVENT_AD_APP_REQUEST = "ad_app_request";
    private static final String EVENT_AD_SHOW = "ad_show";
    /**
     * Created by init and null before it runs, so init must come before any posted task reaches
     * this field.
     */
    private EventRecorder recorder;

    private EventManager() {
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which the JVM does
     * once and thread-safely.
     */
    static EventManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Consent of false clears stored data and drops the event. A null consent counts as not yet
     * known and lets the event through. Every early return skips recorder.record, so the event is
     * lost rather than queued.
     */
    @WorkerThread
    private void sendEvent(Context context,
                           boolean isAppEvent, JsonObject topicJson,
                           @NonNull String eventName, Double eventValue,
                           JsonObject extraJson) {
        Boolean result = AutopilotState.getGdprConsent(context);
        if (result != null && !result) {
            new DataCleaner(context).clear();
            return;
        }
        // Trimming first means " active " is treated as the active event and does not call
        // sendActiveEvent.
        eventName = eventName.trim();
        LogUtils.log("Autopilot-Event", "eventName=" + eventName + " eventValue=" + eventValue + " topicJson=" + topicJson + " extraJson=" + extraJson);
        // Any event other than "active" asks sendActiveEvent to queue the active event if its flag
        // is not yet set.
        if (!TextUtils.equals(eventName, "active")) {
            sendActiveEvent(context, false);
        }
        // When the state is not fixed, the record carries needToFix=true.
        boolean isNeedFixState = !AutopilotState.isStateFixed(context);
        ErrorReporter.log("isNeedFixState:" + isNeedFixState + " isAppEvent:" + isAppEvent
                + " eventName:" + eventName + " eventValue:" + eventValue);
        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("id", UUID.randomUUID().toString());
        eventJson.addProperty("name", eventName);
        // The top-level timestamp is server-adjusted; the local clock and the offset are also kept
        // in dataJson.
        eventJson.addProperty("timestamp", AutopilotState.getServerTimestamp(context));
        String pubSessionId = SessionManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(pubSessionId)) {
            eventJson.addProperty("session_id", pubSessionId);
        }
        // The value member is left out when null, which logAppClose relies on for a zero usage
        // time.
        if (eventValue != null) {
            eventJson.addProperty("value", eventValue);
        }
        if (isNeedFixState) {
            eventJson.addProperty("needToFix", true);
        }


        JsonObject dataJson = new JsonObject();

        dataJson.addProperty("local_timestamp", System.currentTimeMillis());
        dataJson.addProperty("local_ServerTime_Offset", AutopilotState.getServerTimeOffset(context));

        // App events have three outcomes. If shouldLogEvent is true, the event falls through to
        // recording. If the registry does not know the event, it is reported and dropped. If the
        // registry knows the event but it should not be logged, it is dropped silently.
        if (isAppEvent) {
            if (AppEventRegistry.getInstance().shouldLogEvent(eventName)) {
            } else if (!AppEventRegistry.getInstance().containsEvent(eventName)) {
                ErrorReporter.report(context, "app event:" + eventName + " not found");
                return;
            } else {
                return;
            }
        } else {
            // Topic events need the topic config. Without a topic_id, an error is only reported
            // and the record still goes out, with just the local time fields in data.
            if (topicJson == null) {
                ErrorReporter.report(context, "currentTopicJson is null");
                return;
            }
            if (topicJson.has("topic_id")) {
                dataJson.add("topic_id", topicJson.get("topic_id"));
                // This check runs only in debug mode. JsonArray.contains compares with equals, so
                // it matches only an element that is exactly {"name": eventName}. For example,
                // {"name":"click","limit":3} does not match "click", and the check then reports an
                // error. An exception while reading events leaves the flag false.
                if (AutopilotUtils.isDebugMode(context)) {
                    boolean isContainsEventInTopic = false;

                    try {
                        if (topicJson.has("events")) {
                            JsonArray events = topicJson.getAsJsonArray("events");
                            JsonObject topicEvent = new JsonObject();
                            topicEvent.addProperty("name", eventName);
                            isContainsEventInTopic = events.contains(topicEvent);
                        }
                    } catch (Exception e) {
                        ErrorReporter.log("err:" + e.getMessage());
                    }

                    ErrorReporter.check(context, isContainsEventInTopic, "LogTopicEvent Error:  "
                            + "TopicID:" + topicJson.get("topic_id")
                            + "TopicEventName:" + eventName
                            + " not found");
                }

                if (topicJson.has("topic_type")) {
                    dataJson.addProperty("topic_type", topicJson.get("topic_type") != null ? topicJson.get("topic_type").getAsString() : "");
                } else {
                    ErrorReporter.report(context, "topic_type not found");
                }
                if (topicJson.has("case_id")) {
                    dataJson.add("case_id", topicJson.get("case_id"));
                }
            } else {
                ErrorReporter.report(context, "topic_id not found");
            }
        }

        // If extras hold a data object, the local and topic fields are copied into it, which
        // changes the caller's object. Then every extras member, data included, is copied onto the
        // event and replaces any same-named member such as value. Non-null extras without data
        // leave dataJson out of the record.
        if (extraJson != null) {
            if (extraJson.has("data")) {
                JsonObject extraDataJson = extraJson.getAsJsonObject("data");
                for (Map.Entry<String, JsonElement> item : dataJson.entrySet()) {
                    extraDataJson.add(item.getKey(), item.getValue());
                }
            }
            if (extraJson.size() > 0) {
                for (Map.Entry<String, JsonElement> entry : extraJson.entrySet()) {
                    eventJson.add(entry.getKey(), entry.getValue());
                }
            }
        } else {
            eventJson.add("data", dataJson);
        }

        recorder.record(eventJson);
    }


    /**
     * Runs from the session start listener. In debug mode it posts a toast to the main looper
     * showing the first two characters of the device id, then logs main_app_open.
     */
    @MainThread
    private void onAppStart(final Context context) {
        if (AutopilotUtils.isDebugMode(context)) {
            final String deviceId = AutopilotState.getDeviceId(context);
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "device_id前两位为: " + deviceId.substring(0, 2) + "...", Toast.LENGTH_SHORT).show();
                }
            });
        }
        logAppOpen(context);
    }

    @MainThread
    private void onAppClose(Context context) {
        logAppClose(context);
    }

    /**
     * Returns {"cases": [...]} from TopicConfigManager. When rule cases are disallowed, entries
     * containing "rule-" are removed, so ["rule-12","ab-3"] becomes ["ab-3"]. If nothing remains,
     * the method returns null and callers skip or drop the event. A null or true flag keeps the
     * list unchanged.
     */
    @Nullable
    private JsonObject buildCasesJson(Context context) {
        JsonObject data = new JsonObject();
        JsonArray cases = TopicConfigManager.getInstance().getCases();
        Boolean result = AutopilotState.isRuleCaseAllowed(context);

        if (result != null && !result) {
            // drop the "rule-" cases; nothing is left to send without them
            JsonArray casesWithOutRule = new JsonArray();

            if (cases != null) {
                for (JsonElement element : cases) {
                    if (!element.getAsString().contains("rule-")) {
                        casesWithOutRule.add(element);
                    }
                }
            }
            if (casesWithOutRule.size() == 0) {
                return null;
            }

            data.add("cases", casesWithOutRule);
        } else {
            data.add("cases", cases);
        }
        return data;
    }


    /**
     * The listeners capture this context and use it for every later session start and end
     * callback.
     */
    void init(final Context context) {
        recorder = new EventRecorder(context);

        SessionManager.getInstance().setSessionStartListener(new SessionManager.SessionStartListener() {

            @Override
            public void onSessionStart() {
                onAppStart(context);
            }
        });

        SessionManager.getInstance().setSessionEndListener(new SessionManager.SessionEndListener() {
            @Override
            public void onSessionEnd() {
                onAppClose(context);
            }
        });
    }


    void logIap(Context context, double value) {
        logEvent(context, "iap", value);
    }

    /**
     * Each app event carries the cases object as its extras data. For main_app_close, a null cases
     * object still flushes the recorder, and the session ends on either path.
     */
    void logEvent(final Context context, final String eventName, final Double eventValue) {
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject data = buildCasesJson(context);
                if (data == null) {

                    if (TextUtils.equals(eventName, EVENT_MAIN_APP_CLOSE)) {
                        recorder.flush();
                    }
                } else {
                    JsonObject extra = new JsonObject();
                    extra.add("data", data);

                    sendEvent(context, true, null, eventName, eventValue, extra);
                }
                if (TextUtils.equals(eventName, EVENT_MAIN_APP_CLOSE)) {
                    SessionManager.getInstance().endSession();
                }
            }
        });
    }

    /**
     * Works like logEvent but also puts ad_network on the event as a top-level member through
     * extras. If there are no cases, nothing is sent.
     */
    void logAdNetworkEvent(final Context context, final String eventName, final Double eventValue, final String adNetwork) {
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject data = buildCasesJson(context);
                if (data == null) {
                    return;
                }
                JsonObject extra = new JsonObject();
                extra.add("data", data);
                extra.addProperty("ad_network", adNetwork);

                sendEvent(context, true, null,
                        eventName, eventValue, extra);
            }
        });
    }


    /**
     * The topic is looked up by its local id on the background thread. When rule cases are
     * disallowed, events are dropped if their topic lacks a case_id or has a rule case. The
     * caller's extras go to sendEvent unchanged.
     */
    void logTopicEvent(final Context context, final String localTopicId, final String eventName, final Double eventValue, final JsonObject extras) {

        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject cJson = TopicConfigManager.getInstance().getTopicJson(localTopicId);
                Boolean result = AutopilotState.isRuleCaseAllowed(context);
                if (cJson == null) {
                    ErrorReporter.report(context, "topicJson is null");
                    return;
                }
                if (result != null && !result) {
                    if (!cJson.has("case_id") || AutopilotUtils.isRuleCase(cJson.get("case_id").getAsString())) {
                        return;
                    }
                }

                LogUtils.log("Aptest", "topicID :" + localTopicId
                        + ",eventName :" + eventName
                        + ",eventValue :" + String.valueOf(eventValue));
                sendEvent(context, false, cJson, eventName, eventValue, extras);
            }
        });
    }


    /**
     * The flag is set right after posting, so later calls skip even while the posted task is still
     * pending. The boolean argument only changes the log text.
     */
    void sendActiveEvent(Context context, boolean isActiveByFramework) {
        LogUtils.log("Autopilot-Active", isActiveByFramework ? "active by Framework" : "active by EventManager ");
        boolean active = AutopilotState.isActiveSent(context);
        if (!active) {
            logEvent(context, "active", null);
            AutopilotState.markActiveSent(context);
        }
    }

    /**
     * After logging the open event, config is refreshed only when the current air status is false.
     * GDPR details are logged only in debug mode with a known consent.
     */
    void logAppOpen(Context context) {
        logEvent(context, EVENT_MAIN_APP_OPEN, null);
        if (AutopilotUtils.isDebugMode(context) && AutopilotState.getGdprConsent(context) != null) {
            LogUtils.log("Autopilot-GDPR", "result - " + AutopilotState.getGdprConsent(context));
            LogUtils.log("Autopilot-GDPR", "country - " + CountryManager.getInstance().getCountry());
        }

        boolean currentAirStatus = AutopilotState.getCurrentAirStatus(context);
        if (!currentAirStatus) {
            TopicConfigManager.getInstance().refreshConfig();
        }
    }

    /**
     * A usage time of 0 becomes null, so the close event has no value member; 42.5 is sent as
     * value 42.5.
     */
    void logAppClose(Context context) {
        double usageTime = SessionManager.getInstance().getUsageTime();
        Double eventValue;
        if (usageTime == 0) {
            eventValue = null;
        } else {
            eventValue = usageTime;
        }

        logEvent(context, EVENT_MAIN_APP_CLOSE, eventValue);
        if (AutopilotUtils.isDebugMode(context) && AutopilotState.getGdprConsent(context) != null) {
            LogUtils.log("Autopilot-GDPR", "result - " + AutopilotState.getGdprConsent(context));
            LogUtils.log("Autopilot-GDPR", "country - " + CountryManager.getInstance().getCountry());
        }
    }


    void onFrameworkActive(Context context) {
        sendActiveEvent(context, true);
    }

    void onManagerActive(Context context) {
        sendActiveEvent(context, false);
    }

    void logAdShow(Context context) {
        logEvent(context, EVENT_AD_SHOW, null);
    }

    void logAdNetworkMatched(Context context) {
        logEvent(context, EVENT_AD_NETWORK_MATCHED, null);
    }

    void logAdNetworkRequest(Context context) {
        logEvent(context, EVENT_AD_NETWORK_REQUEST, null);
    }

    void logAdAppRequest(Context context) {
        logEvent(context, EVENT_AD_APP_REQUEST, null);
    }

    private static class InstanceHolder {
        private static final EventManager instance = new EventManager();
    }

    /**
     * A source-retention marker with no members; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppEvent {
    }
}
