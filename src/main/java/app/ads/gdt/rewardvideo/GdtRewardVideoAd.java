/*
 * Represents one GDT rewarded video placement to the ad framework, handing load activity, display
 * bookkeeping and release to the shared GdtRewardVideoManager, keyed by the first placement ID.
 * Lifecycle callbacks from the manager become base-class events: start becomes rewarded, resume
 * becomes closed, pause becomes clicked, and stop becomes displayed.
 */
package app.ads.gdt.rewardvideo;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.FullScreenAdBase;
import ad.model.SingleInstanceAdapterManager;

public class GdtRewardVideoAd extends FullScreenAdBase implements SingleInstanceAdapterManager.AdapterLifecycle {
    public GdtRewardVideoAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public Activity getLoadActivity() {
        return GdtRewardVideoManager.getInstance().getActivity();
    }

    @Override
    protected void onShow(Activity activity) {
        GdtRewardVideoManager.getInstance().markShown(adConfig.getPlacementIds()[0], this);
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
    public void onStop() {
        notifyDisplayed();
    }

    @Override
    public void doRelease() {
        GdtRewardVideoManager.getInstance().removeShownAd(adConfig.getPlacementIds()[0], this);
        super.doRelease();
    }
}
