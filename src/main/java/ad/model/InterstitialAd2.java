package ad.model;

/**
 * The interstitial ad item under the name the vendor items extend; its body is InterstitialAdItem.
 */
public abstract class InterstitialAd2 extends InterstitialAdItem {
    public InterstitialAd2(AdConfig adConfig) {
        super(adConfig);
    }
}
