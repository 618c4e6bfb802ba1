package app.charging;

/**
 * Receives analytics events and report/guide callbacks; ChargingReportManager skips every call
 * while no listener is set.
 */
public interface ChargingEventListener {
    /**
     * Log flag events
     *
     * @param eventId event name
     */
    void logFlagEvent(String eventId, boolean flagDurationOn);

    /**
     * Log normal events
     *
     * @param eventId event name
     * @param tagValuePairs key1, value1, key2, value2 ...
     */
    void logEvent(String eventId, boolean usePrefix, String... tagValuePairs);

    void onReportClosed(ReportCloseReason reason);

    void onGuideShown();
}
