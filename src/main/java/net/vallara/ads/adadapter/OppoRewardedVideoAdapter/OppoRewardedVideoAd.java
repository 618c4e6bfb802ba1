package net.vallara.ads.adadapter.OppoRewardedVideoAdapter;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import ad.model.AdConfig;
import ad.model.FullScreenAdBase;

/** An Oppo rewarded video; OppoRewardedVideoAdapter's listener passes the SDK's events in. */
public class OppoRewardedVideoAd extends FullScreenAdBase {
    public RewardVideoAd rewardVideoAd;

    public OppoRewardedVideoAd(AdConfig adConfig, RewardVideoAd rewardVideoAd) {
        super(adConfig);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    protected void onShow(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd();
        }
    }

    public void onAdClick() {
        onAdClicked();
    }

    public void onVideoPlayStart() {
        notifyDisplayed();
    }

    public void onVideoPlayClose() {
        onAdClosed();
    }

    public void onReward() {
        notifyRewarded();
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
            rewardVideoAd = null;
        }
    }
}
