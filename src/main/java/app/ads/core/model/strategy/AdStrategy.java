package app.ads.core.model.strategy;

/**
 * The show strategy of one interstitial layout (InterstitialManager.putConfig/getStrategy); it
 * carries no settings of its own yet.
 */
public class AdStrategy {
}
