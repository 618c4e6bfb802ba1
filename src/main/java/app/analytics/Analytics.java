/*
 * Front door for event logging: the public log methods funnel into recordEvent, recordEventArgs or
 * logValuedEvent. Those drop the event unless tracking is enabled and the stored privacy-consent
 * flag is true. An accepted event becomes an AnalyticsEvent, is handed to an EventStore on the
 * main thread through mainHandler, and is then passed to reportEvent. initialize and
 * trackAppEvents run the app-level trackers, and initEngagement hooks foreground and background
 * tracking into the Application.
 */
package app.analytics;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import app.analytics.device.DeviceInfo;
import app.analytics.event.AnalyticsEvent;
import app.analytics.params.EventParams;
import ad.report.Logger;
import app.analytics.storage.EventStore;
import app.analytics.sync.AppRegistrar;
import app.analytics.tracker.AppEventTracker;
import app.analytics.tracker.UserEngagementTracker;
import app.common.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Bound to the main looper, so the EventStore built in insertEventAsync, and with it its
     * EventQueryHandler, is created on the main thread and receives its async completion callbacks
     * there.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initialize() {
        if (!isTrackingEnabled()) return;

        // Runs the trackers before registration; each event a tracker logs passes the same
        // tracking and consent checks again.
        Logger.printStartupInfo();
        new AppEventTracker().trackAll();
        new AppRegistrar().register();
    }

    public static void insertEventAsync(final AnalyticsEvent event, final boolean isReportImmediately) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new EventStore().insert(event, isReportImmediately);
            }
        });
    }

    public static boolean isTrackingEnabled() {
        // All three conditions must hold; when this is false, the logging methods and tracker
        // starters here return early.
        return HSApplication.isMainProcess() && DeviceInfo.isAnalyticsEnabled() && isMainProcess();
    }

    public static boolean isMainProcess() {
        return HSApplication.isMainProcess();
    }

    //处理带数值型事件
    public static void logValuedEvent(final String event, final String key, final long value) {
        // Only null is rejected here, unlike recordEvent, which also rejects an empty name.
        if (event == null) {
            return;
        }

        if (!isTrackingEnabled()) {
            return;
        }

        //隐私策略控制拦截，用户不同意隐私策略不转存
        if (!AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
            return;
        }

        // Stored with isReportImmediately false, so no immediate sync follows; the value also goes
        // to reportEvent as text, e.g. 60500 becomes "60500".
        AnalyticsEvent valuedEvent = new AnalyticsEvent(event, key, value);
        insertEventAsync(valuedEvent, false);
        reportEvent(event, key, String.valueOf(value));
    }

    public static void logEventWithMap(final String event, final Map<String, Object> map) {
        recordEvent(false, event, map);
    }

    public static void logEvent(String event) {
        logEventWithArgs(event);
    }

    public static void logEvent(String event, EventParams params) {
        logEventWithMap(event, params.toMap());
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        // Copies the String map into an Object map so it fits recordEvent's signature.
        logEventWithMap(event, new HashMap<String, Object>(params));
    }

    public static void logEventWithArgs(String event, String... args) {
        recordEventArgs(false, event, args);
    }

    //记录事件
    public static void recordEvent(boolean isReportImmediately, final String event, final Map<String, Object> map) {
        //参数判断
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if (!isTrackingEnabled()) {
            return;
        }

        //隐私策略控制拦截，用户不同意隐私策略不转存
        if (!AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
            return;
        }

        // The same map is both stored with the event and flattened by reportMapEvent.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(event, map);
        insertEventAsync(analyticsEvent, isReportImmediately);

        reportMapEvent(event, map);
    }

    public static void recordEventArgs(boolean isReportImmediately, final String event, final String... args) {
        if (event == null) {
            return;
        }

        if (!isTrackingEnabled()) {
            return;
        }

        //隐私策略控制拦截，用户不同意隐私策略不转存
        if (!AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
            return;
        }

        // An empty args array passes through; only the name is checked.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(event, args);
        insertEventAsync(analyticsEvent, isReportImmediately);
        reportEvent(event, args);
    }


    //初始化用户使用时长打点状态监听
    public static void initEngagement(Application application) {
        if (!isTrackingEnabled()) return;

        // A null application is skipped without error, so no engagement tracking starts.
        if (application != null) {
            new UserEngagementTracker().registerLifecycleCallbacks(application);
        }
    }

    public static void reportMapEvent(String event, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();

        // Flattens entries as key-value pairs, e.g. {a=1} gives "a-1;"; the order follows the
        // map's iteration order, and an empty map yields an empty string.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("-").append(entry.getValue()).append(";");
        }
        reportEvent(event, sb.toString());
    }

    public static void reportEvent(String event, String... args) {

    }

    public static void trackAppEvents() {
        // Unlike initialize, this skips the startup log and the app registration.
        if (!isTrackingEnabled()) return;

        new AppEventTracker().trackAll();
    }
}
