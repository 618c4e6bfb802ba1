package sdk.framework.ads.interstitial;

/**
 * The interstitial placement provider under the name the boost page uses; getInstance() is
 * app.interstitial.InterstitialManager's one instance.
 */
public class InterstitialManager extends app.interstitial.InterstitialManager {
}
