package app.callscreen.util;

import app.remoteconfig.ConfigManager;

public class ShareConfig {
    public static boolean isShareEnabled() {
        return false;
    }

    /**
     * Read from Application/Share/MaxTime; 2 when that entry is absent.
     */
    public static int getShareMaxTime() {
        // The default max time is 2
        return ConfigManager.getInt(2, "Application",
                "Share", "MaxTime");
    }

    /**
     * Hours become milliseconds, e.g. the default 4 gives 4 * 3,600,000 = 14,400,000. The long
     * factors widen the product, so large hour values do not overflow int.
     */
    public static long getShareTimeInterval() {
        // The default share time interval is 4, which means 4H
        return ConfigManager.getInt(4, "Application",
                "Share", "TimeInterval") * 60L * 60L * 1000L;
    }

    public static String getShareSubject() {
        // The default share subject content
        return "My latest call screen theme from Color Phone.";
    }

    public static String getShareText() {
        // The default share text content
        return "My latest call screen theme from Color Phone.";
    }
}
