package app.charging;

public final class ChargingReportConfig {
    public boolean enabled;
    public boolean guideAvailable;
    public boolean guideShown;
    public int level;
    public long minChargingMillis;
    public long minIntervalMillis;
    /**
     * Compared against System.currentTimeMillis(), so this holds an absolute epoch time in
     * milliseconds, not a duration.
     */
    public long showAfterUnplugMillis;
    public String title;
    public String guideText;
    public String turnOffAlertText;

    public boolean isReportEnabled() {
        throw null;
    }

    public boolean isOverlayAllowed() {
        throw null;
    }

    public boolean isGuideEnabled() {
        throw null;
    }

    public void showGuide() {
        throw null;
    }
}
