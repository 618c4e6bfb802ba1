/*
 * Full-screen reward video session that registers itself with the shared BaiducnRewardVideo under
 * its first placement id when shown and unregisters on release. Its lifecycle callbacks map to ad
 * events: start reports a reward, resume a close, pause a click and stop a display.
 */
package ads.adapter.baiducn.rewardvideo;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.FullScreenAdBase;
import ad.model.SingleInstanceAdapterManager.AdapterLifecycle;

public class RewardVideoAdSession extends FullScreenAdBase implements AdapterLifecycle {
    public RewardVideoAdSession(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void onShow(Activity activity) {
        BaiducnRewardVideo.getInstance().markShown(adConfig.getPlacementIds()[0], this);
    }

    @Override
    public void onStart() {
        notifyRewarded();
    }

    @Override
    public void onResume() {
        onAdClosed();
    }

    @Override
    public void onPause() {
        onAdClicked();
    }

    @Override
    public void doRelease() {
        BaiducnRewardVideo.getInstance().removeShownAd(adConfig.getPlacementIds()[0], this);
        super.doRelease();
    }

    @Override
    public void onStop() {
        notifyDisplayed();
    }
}
