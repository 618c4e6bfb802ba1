package ad.model;

import android.app.Activity;

/**
 * The interstitial ad item that the vendor items extend; its body is InterstitialAdItem
 * (through net.vallara.ads.base.InterstitialAd, the type the call alert and the cash centre use).
 */
public abstract class InterstitialAdBase extends net.vallara.ads.base.InterstitialAd {
    public InterstitialAdBase(AdConfig adConfig) {
        super(adConfig);
    }

    /** Shows the ad on its quiet path; the native and express wrappers open their quiet screens. */
    public void showQuiet(Activity activity) {
        showOnActivity(activity);
    }
}
