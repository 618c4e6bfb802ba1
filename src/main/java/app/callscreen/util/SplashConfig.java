/*
 * Reads splash-ad settings from a key-value store obtained from AutopilotSdk at class load.
 */
package app.callscreen.util;

import app.autopilot.AutopilotSdk;
import app.autopilot.KeyValueStore;

public class SplashConfig {

    public static final KeyValueStore logger = AutopilotSdk.getInstance().getFileSource("topic-7v98c1sy3");

    public static boolean isSplashAdEnabled() {
        // Ad-free state overrides the stored switch, which defaults to false when absent.
        if (IAP.isAdFree()) {
            return false;
        }
        boolean isEnabled = logger.getBoolean("splash_ad_switch", false);
        String s = "splash_ad_switch = " + isEnabled;
        return isEnabled;
    }

    public static int getSplashTestCase() {
        // Stored as a double and truncated toward zero, so 2.9 gives 2; defaults to 1.
        int testCase = (int) logger.getDouble("splash_test_case", 1);
        String s = "splash_test_case = " + testCase;
        return testCase;
    }

}
