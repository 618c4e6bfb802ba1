/*
 * Deprecated static shortcuts: refresh flushes the singleton SDK's event logger, and onAdClick
 * forwards to AutopilotEvent's ad-click logging.
 */
package app.autopilot;

import net.vallara.autopilot.AutopilotEvent;

@Deprecated
public class LegacyAutopilot {
    @Deprecated
    public static void refresh() {
        AutopilotSdk.getInstance().getEventLogger().flush();
    }

    @Deprecated
    public static void onAdClick(AutopilotEvent.AdType adType, String vendor) {
        AutopilotEvent.logAdClick(adType, vendor);
    }
}
