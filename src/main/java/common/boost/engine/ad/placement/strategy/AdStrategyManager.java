package common.boost.engine.ad.placement.strategy;

/**
 * Names the interstitial placement that the boost pages preload: the app's placement config
 * (res/raw/adconfig.json) has one boost interstitial, "BoostWire".
 */
public class AdStrategyManager {
    private static final AdStrategyManager INSTANCE = new AdStrategyManager();

    public static AdStrategyManager getInstance() {
        return INSTANCE;
    }

    public String getStrategyName() {
        return "BoostWire";
    }
}
