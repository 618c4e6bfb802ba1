package net.vallara.ads.adadapter.OppoInterstitialAdapter;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import ad.model.AdConfig;
import ad.model.InterstitialAdBase;

/** An Oppo interstitial: shown by the SDK; its show, click and close go to the ad core. */
public class OppoInterstitialAd extends InterstitialAdBase {
    public InterstitialAd interstitialAd;

    public OppoInterstitialAd(AdConfig adConfig, InterstitialAd interstitialAd) {
        super(adConfig);
        this.interstitialAd = interstitialAd;
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdShow() {
                onAdDisplayed();
            }

            @Override
            public void onAdClick() {
                onAdClicked();
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }
        });
    }

    @Override
    public void showOnActivity(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
    }
}
