/*
 * Wraps a vendor interstitial view as an InterstitialAdBase. The constructor registers the
 * listener at once, so events from the view feed the base class: click becomes onAdClicked,
 * dismiss becomes onAdClosed and show becomes onAdDisplayed, while the other events are ignored.
 * showOnActivity asks the view to show only when it reports itself loaded. Every other outcome
 * except a null view is reported as display failure code 9.
 */
package app.ads.adcaffe.interstitial;

import android.app.Activity;

import com.ad.adcaffe.adview.interstitial.InterstitialView;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.InterstitialAdBase;
import ad.report.Logger;

/**
 * Interstitial ad for Adcaffe.
 */
public class CaffeInterstitialAd extends InterstitialAdBase {

    public InterstitialView interstitialView;

    public CaffeInterstitialAd(AdConfig vendorConfig, InterstitialView interstitialView) {
        super(vendorConfig);
        this.interstitialView = interstitialView;
        // Instance field initializers run after super() and before this body, so
        // interstitialListener is already built here. The constructor throws NullPointerException
        // if it is given a null view.
        this.interstitialView.setInterstitialAdListener(interstitialListener);
    }

    /**
     * Fail, loaded and no-ad events are dropped here. A load failure therefore surfaces only
     * later, as the code 9 display failure.
     */
    public InterstitialView.InterstitialAdListener interstitialListener = new InterstitialView.InterstitialAdListener() {

        @Override
        public void onClick(com.ad.adcaffe.adview.interstitial.InterstitialView arg0) {
            notifyClick(CaffeInterstitialAd.this);
        }

        @Override
        public void onDismiss(com.ad.adcaffe.adview.interstitial.InterstitialView arg0) {
            notifyDismiss(CaffeInterstitialAd.this);
        }

        @Override
        public void onFail(Exception arg1) {
        }

        @Override
        public void onLoaded(com.ad.adcaffe.adview.interstitial.InterstitialView arg0) {
        }

        @Override
        public void onNoAdAvailable(com.ad.adcaffe.adview.interstitial.InterstitialView arg0) {
        }

        @Override
        public void onShow(com.ad.adcaffe.adview.interstitial.InterstitialView arg0) {
            onAdDisplayed();
        }
    };

    public static void notifyClick(CaffeInterstitialAd instance) {
        instance.onAdClicked();
    }

    public static void notifyDismiss(CaffeInterstitialAd instance) {
        instance.onAdClosed();
    }

    @Override
    public void showOnActivity(Activity activity) {
        Logger.info("AcbAdcaffepandaNativeAd", "show(), interstitialView = " + interstitialView);
        // A null view returns silently, without any display-failed notice, unlike the not-loaded
        // case below.
        if (interstitialView == null) {
            return;
        }

        Logger.info("AcbAdcaffepandaNativeAd", "showAd(), interstitialAd.isLoaded() = " + interstitialView.isAdLoaded());
        try {
            // An unloaded ad reports code 9, as does a thrown error.
            if (interstitialView.isAdLoaded()){
                interstitialView.showAd();
            } else {
                notifyDisplayFailed(AdErrors.createErrorForCode(9));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            notifyDisplayFailed(AdErrors.createErrorForCode(9));
        }
    }
}
