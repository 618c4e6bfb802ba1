/*
 * Holds the charging report settings as plain mutable fields, filled from the remote config
 * section Application/ChargingReport by showGuide. The is... methods instead read their flag from
 * that section on every call and never cache it. The private helpers fix the section path so
 * callers pass only a default and a key, and seconds turns a whole-second int into milliseconds.
 */
package app.charging;

import com.tormerio.app.framework.AppLaunchInfo;

import app.remoteconfig.ConfigManager;

public final class ChargingReportConfig {
    public boolean enabled;
    public boolean guideAvailable;
    public boolean guideShown;
    public int level;
    /**
     * Minimum plugged time in milliseconds; the manager compares a report's charging duration
     * against it on unplug. The default of 60 seconds becomes 60000.
     */
    public long minChargingMillis;
    /**
     * Minimum gap in milliseconds between an unplug and the next plug. A shorter gap makes the
     * manager take the guide path and skip the report checks.
     */
    public long minIntervalMillis;
    /**
     * An absolute wall-clock time in milliseconds, not a duration; the manager compares
     * System.currentTimeMillis() against it.
     */
    public long showAfterUnplugMillis;
    public String title;
    public String guideText;
    public String turnOffAlertText;
    public long plugLockedTimeout;
    public long unplugLockedTimeout;
    public long minShowInterval;
    public long minReportChargingDuration;
    public boolean reportNotificationEnabled;

    public boolean isReportEnabled() {
        // Read on each call with true as the lookup default, so a remote change takes effect
        // without reloading the fields.
        return ConfigManager.getBoolean(true, "Application", "ChargingReport", "UnplugLocked");
    }

    public boolean isOverlayAllowed() {
        return ConfigManager.getBoolean(true, "Application", "ChargingReport", "UnplugUnlocked");
    }

    public boolean isGuideEnabled() {
        return ConfigManager.getBoolean(false, "Application", "ChargingReport", "ChargingScreen");
    }

    /**
     * Reads the values from the remote config (Application/ChargingReport); times are given in
     * seconds there.
     */
    public void showGuide() {
        // Values are copied into fields here and stay as they are until this runs again; the
        // manager calls it when a config load finishes.
        enabled = get(true, "ReportEnabled");
        guideAvailable = get(true, "ChargingNotification");
        guideShown = get(true, "Guide");
        reportNotificationEnabled = get(true, "ReportNotification");
        level = ConfigManager.getInt(0, "Application", "ChargingReport", "ReportThemeId");
        minChargingMillis = seconds(60, "MinChargingSecond");
        minIntervalMillis = seconds(60, "MinUnplugIntervalSecond");
        minShowInterval = seconds(0, "MinShowIntervalSecond");
        minReportChargingDuration = seconds(60, "MinReportChargingSecond");
        plugLockedTimeout = seconds(600, "PlugLockedTimeoutSecond");
        unplugLockedTimeout = seconds(600, "UnplugLockedTimeoutSecond");
        title = ConfigManager.getString("", "Application", "ChargingReport", "Title");
        guideText = ConfigManager.getString("", "Application", "ChargingReport", "Subtitle");
        turnOffAlertText = ConfigManager.getString("", "Application", "ChargingReport", "TurnOffAlertText");
        // Example: a first launch time T and InstallProtectionSecond of 0 give T, so the manager's
        // time checks pass as soon as the clock is past T.
        showAfterUnplugMillis = AppLaunchInfo.getFirstLaunchTime() + seconds(0, "InstallProtectionSecond");
    }

    public boolean isPlugLockedEnabled() {
        return get(true, "PlugLocked");
    }

    public boolean isPlugUnlockedEnabled() {
        return get(true, "PlugUnlocked");
    }

    public boolean isChargingSceneEnabled() {
        return get(true, "ChargingScene");
    }

    private static boolean get(boolean defValue, String key) {
        return ConfigManager.getBoolean(defValue, "Application", "ChargingReport", key);
    }

    private static long seconds(int defValue, String key) {
        // The 1000L operand keeps the product in long arithmetic. For example, 600 becomes 600000
        // ms.
        return 1000L * ConfigManager.getInt(defValue, "Application", "ChargingReport", key);
    }
}
