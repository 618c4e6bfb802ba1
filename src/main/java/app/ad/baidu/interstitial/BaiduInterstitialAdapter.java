/*
 * Adapts a Baidu interstitial to the shared interstitial base. The constructor sets a listener
 * that forwards dismiss, present and click events as onAdClosed, onAdDisplayed and onAdClicked,
 * and only logs the ready and failed events. showOnActivity shows the ad only when the SDK reports
 * it ready, and doRelease destroys it.
 */
package app.ad.baidu.interstitial;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.InterstitialAdBase;

public class BaiduInterstitialAdapter extends InterstitialAdBase {
    public InterstitialAd interstitialAd;
    public BaiduInterstitialAdapter(Activity activity, AdConfig adConfig, InterstitialAd interstitialAdObject) {
        super(adConfig);
        interstitialAd = interstitialAdObject;
        // The listener is set at construction, so events are forwarded from the first show onward
        // without any further setup.
        interstitialAd.setListener(new com.baidu.mobads.sdk.api.InterstitialAdListener() {
            @Override
            public void onAdDismissed() {
                Logger.debug("InterstitialAd", "onAdDismissed");
                onAdClosed();
            }

            @Override
            public void onAdPresent() {
                Logger.debug("InterstitialAd", "onAdPresent");
                onAdDisplayed();
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                Logger.debug("InterstitialAd", "onAdClick");
                onAdClicked();
            }

            @Override
            public void onAdFailed(String arg0) {
                // A failure is logged without its reason string and is not forwarded to the base
                // class.
                Logger.debug("InterstitialAd", "onAdFailed");
            }

            @Override
            public void onAdReady() {
                Logger.debug("InterstitialAd", "onAdReady");
            }
        });
    }

    @Override
    public void showOnActivity(Activity activity) {
        // An ad that is not ready reports a display failure.
        if (interstitialAd.isAdReady()) {
            interstitialAd.showAd(activity);
        } else {
            notifyDisplayFailed(AdErrors.createErrorForCode(9));
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (interstitialAd != null) {
            // Nulling the field after destroy means a repeated doRelease does nothing further.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
