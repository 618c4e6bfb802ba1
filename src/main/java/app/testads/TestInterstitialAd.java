package app.testads;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.InterstitialAd;

/** An interstitial test ad: shown at once and closed. */
public class TestInterstitialAd extends InterstitialAd {
    public TestInterstitialAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void showOnActivity(Activity activity) {
        onAdDisplayed();
        onAdClosed();
    }
}
