/*
 * Asks the interstitial manager to refresh placement 1 with another manager's strategy name.
 */
package app.appinfo;

import app.interstitial.InterstitialManager;

public class StatsReporter {

    public static void report() {
        InterstitialManager.getInstance().refreshPlacement(1,
                ad.interstitial.InterstitialManager.getInstance().getStrategyName());
    }
}
