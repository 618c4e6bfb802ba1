/*
 * Reasons a report screen was closed, passed on through the listener's onReportClosed.
 */
package app.charging;

public enum ReportCloseReason {
    HOME,
    CLOSE_BTN,
    BACK,
    AD_CLICK,
    OTHER;
}
