package app.testads;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.InterstitialAdBase;

/** An interstitial test ad: shown at once and closed. */
public class TestInterstitialAd extends InterstitialAdBase {
    public TestInterstitialAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void showOnActivity(Activity activity) {
        onAdDisplayed();
        onAdClosed();
    }
}
