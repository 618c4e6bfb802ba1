/*
 * Records dialer-guide events against a shared key-value store obtained once from AutopilotSdk.
 * Each of the four methods does nothing while DialerConfig.analyticsEnabled is false; otherwise it
 * removes its own fixed key from that store.
 */
package app.callscreen.util;

import app.autopilot.AutopilotSdk;
import app.autopilot.KeyValueStore;
import app.dialer.DialerConfig;

public class DialerGuideTracker {

    /**
     * Created during class initialization, so the first call into this class triggers the store
     * lookup.
     */
    public static final KeyValueStore logger = AutopilotSdk.getInstance().getFileSource("topic-7qq6b9zx5");

    public static void logGuideShow() {
        if (!DialerConfig.analyticsEnabled) {
            return;
        }
        String log = "dialer_guide_show";
        logger.removeKey(log);
    }

    public static void logGuideButtonClick() {
        if (!DialerConfig.analyticsEnabled) {
            return;
        }
        String log = "dialer_guide_btn_click";
        logger.removeKey(log);
    }

    public static void logGuideCancelClick() {
        if (!DialerConfig.analyticsEnabled) {
            return;
        }
        String log = "dialer_guide_cancel_click";
        logger.removeKey(log);
    }

    public static void logSetDefaultSuccess() {
        if (!DialerConfig.analyticsEnabled) {
            return;
        }
        String log = "dialer_set_default_success";
        logger.removeKey(log);
    }

}
