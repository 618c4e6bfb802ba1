/*
 * Adapts an AdCaffe rewarded video view to the shared full-screen ad base. The constructor builds
 * a listener that logs click, dismiss, show and reward events and forwards them as onAdClicked,
 * onAdClosed, notifyDisplayed and notifyRewarded, then attaches it to the view. onShow plays the
 * ad only when the view reports it loaded. doRelease frees the view and clears the field, after
 * which onShow returns without acting.
 */
package app.ad.adcaffe.rewarded;

import android.app.Activity;

import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.FullScreenAdBase;

public class AdCaffeRewardedAdapter extends FullScreenAdBase {
    public RewardedVideoView rewardedVideoView;
    public RewardedVideoView.RewardedvideoAdListener rewardedListener;
    public AdCaffeRewardedAdapter(AdConfig adConfig, RewardedVideoView rewardedView) {
        super(adConfig);

        // Load, failure and no-fill callbacks are left empty, so only the four events below reach
        // the base class.
        rewardedListener = new RewardedVideoView.RewardedvideoAdListener() {
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onLoaded(RewardedVideoView rewardedVideoView) {

            }

            @Override
            public void onNoAdAvailable(RewardedVideoView rewardedVideoView) {

            }

            @Override
            public void onClick(RewardedVideoView rewardedVideoView) {
                Logger.debug("AcbAdcaffepandaNativeAd", "onClick");
                onAdClicked();
            }

            @Override
            public void onDismiss(RewardedVideoView rewardedVideoView) {
                Logger.debug("AcbAdcaffepandaNativeAd", "onDismiss");
                onAdClosed();
            }

            @Override
            public void onShow(RewardedVideoView rewardedVideoView) {
                Logger.debug("AcbAdcaffepandaNativeAd", "onShow");
                notifyDisplayed();
            }

            @Override
            public void onReward(RewardedVideoView rewardedVideoView) {
                Logger.debug("AcbAdcaffepandaNativeAd", "onReward");
                // The outer item's reward notice (the listener's own onReward takes the view).
                AdCaffeRewardedAdapter.this.notifyRewarded();
            }
        };
        rewardedVideoView = rewardedView;
        // The listener is attached only after it is fully built; a null rewardedView fails here
        // with a NullPointerException.
        rewardedVideoView.setRewardedvideoAdListener(rewardedListener);
    }

    @Override
    public void onShow(Activity activity) {
        Logger.debug("AcbAdcaffepandaNativeAd", "show(), rewardedVideoView = " + rewardedVideoView);
        // The field is null after doRelease, so showing a released ad does nothing and reports
        // nothing.
        if (null == rewardedVideoView) {
            return;
        }
        Logger.debug("AcbAdcaffepandaNativeAd", "showAd(), rewardedVideoAd.isLoaded() = " + rewardedVideoView.isAdLoaded());
        try {
            // An unloaded ad reports a display failure, as does an exception from these calls.
            if (rewardedVideoView.isAdLoaded()) {
                rewardedVideoView.showAd();
            } else {
                notifyDisplayFailed(AdErrors.createErrorForCode(9));
            }
        } catch (Throwable t) {
            // Catching Throwable rather than Exception means Errors thrown inside the SDK also end
            // in the display-failure report.
            t.printStackTrace();
            notifyDisplayFailed(AdErrors.createErrorForCode(9));
        }
    }
    @Override
    public void doRelease() {
        // The base class is released before the SDK view. Nulling the field afterwards makes a
        // second doRelease skip the SDK release.
        super.doRelease();
        if (null != rewardedVideoView) {
            rewardedVideoView.release();
            rewardedVideoView = null;
        }
    }


}
