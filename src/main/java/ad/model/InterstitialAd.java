package ad.model;

import android.app.Activity;

/**
 * The interstitial ad item under the name the vendor items extend; its body is InterstitialAdItem
 * (through the names the call alert and the cash centre use for it).
 */
public abstract class InterstitialAd extends net.vallara.ads.base.i {
    public InterstitialAd(AdConfig adConfig) {
        super(adConfig);
    }

    /** Shows the ad on its quiet path; the native and express wrappers open their quiet screens. */
    public void showQuiet(Activity activity) {
        showOnActivity(activity);
    }
}
