package app.analytics.device;

import app.remoteconfig.ConfigManager;

/**
 * The device-side switches of the in-house analytics, read from the app's config.
 */
public class DeviceInfo {

    public static boolean isAnalyticsEnabled() {
        return ConfigManager.getBoolean(true, "libCommons", "Analytics", "Enabled");
    }

    /** Seconds between two user_engagement records while the app is in the foreground. */
    public static long getEngagementIntervalSeconds() {
        return ConfigManager.getInt(60, "libCommons", "Analytics", "EngagementIntervalSeconds");
    }
}
