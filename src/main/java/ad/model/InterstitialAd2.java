package ad.model;

import android.app.Activity;

/**
 * The interstitial ad item under the name the vendor items extend; its body is InterstitialAdItem
 * (through the name the call alert and the cash centre use for it).
 */
public abstract class InterstitialAd2 extends net.vallara.ads.base.InterstitialAd {
    public InterstitialAd2(AdConfig adConfig) {
        super(adConfig);
    }

    /** Shows the ad on its quiet path; the native and express wrappers open their quiet screens. */
    public void show2(Activity activity) {
        showOnActivity(activity);
    }
}
