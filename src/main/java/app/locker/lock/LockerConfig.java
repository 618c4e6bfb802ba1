package app.locker.lock;

import app.analytics3.Analytics;

/**
 * The locker's settings for logging: its events go to analytics.
 */
public class LockerConfig {
    private static final EventLogger LOGGER = new EventLogger();

    public static EventLogger getLogger() {
        return LOGGER;
    }

    /** Logs the locker's events. */
    public static class EventLogger {
        public void logEvent(String eventName) {
            Analytics.logEventWithParams(eventName);
        }

        public void logStatsEvent(String eventName) {
            Analytics.logEventWithParams(eventName, "Source", "Stats");
        }

        public void logCustomEvent(String eventName) {
            Analytics.logSimpleEvent(eventName);
        }
    }
}
