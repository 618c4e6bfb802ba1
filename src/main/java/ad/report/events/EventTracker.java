package ad.report.events;

import app.analytics.Analytics;

import java.util.Map;

/**
 * The ad code's event logging, forwarded to the app's analytics (app.analytics.Analytics).
 */
public class EventTracker {

    /** A null map logs the bare event. */
    public static void track(String event, Map<String, Object> params) {
        if (params == null) {
            Analytics.logEventWithArgs(event);
        } else {
            Analytics.logEventWithMap(event, params);
        }
    }
}
