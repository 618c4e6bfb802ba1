package app.charging;

import app.analytics3.Analytics;

/**
 * The app's listener of the charging report: its events go to analytics.
 */
public class ChargingEventLogger implements ChargingEventListener {
    @Override
    public void logFlagEvent(String eventId, boolean flagDurationOn) {
        Analytics.logEventWithParams(eventId);
    }

    @Override
    public void logEvent(String eventId, boolean usePrefix, String... tagValuePairs) {
        Analytics.logEventWithParams(eventId, tagValuePairs);
    }

    @Override
    public void onReportClosed(ReportCloseReason reason) {
        Analytics.logEventWithParams("ChargeReport_Closed", "Reason", reason.name());
    }

    @Override
    public void onGuideShown() {
    }
}
