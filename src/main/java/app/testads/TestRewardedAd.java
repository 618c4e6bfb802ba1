package app.testads;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.FullScreenAdBase;

/** A rewarded test ad: shown at once, the reward earned and the ad closed. */
public class TestRewardedAd extends FullScreenAdBase {
    public TestRewardedAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    protected void onShow(Activity activity) {
        notifyDisplayed();
        notifyRewarded();
        notifyStopped();
        onAdClosed();
    }
}
