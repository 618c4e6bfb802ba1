package app.testads;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.InterstitialAd2;

/** An interstitial test ad: shown at once and closed. */
public class TestInterstitialAd extends InterstitialAd2 {
    public TestInterstitialAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void showOnActivity(Activity activity) {
        onAdDisplayed();
        onAdClosed();
    }
}
