/*
 * Runs on the main thread to create the SDK interstitial for its adapter and start the load. It
 * reads interstitialApi from the config, falling back to the adapter's apiVersion, and does
 * nothing unless the result is "2_0". It then builds an InterstitialListener over itself, creates
 * the SDK ad with or without a bid token, stores it on the adapter, calls onLoadStarted and loads
 * either an image ad or a full screen video.
 */
package net.vallara.ads.adadapter.GdtInterstitialAdapter;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import sdk.ads.internal.common.AdClickHelper;

import ad.report.ConfigUtil;
import ad.report.Logger;

class LoadTask implements Runnable {

    final GdtInterstitialAdapter adapter;
    final Activity activity;
    final AdClickHelper clickHelper;
    /**
     * Compared against "image"; any other value selects full screen video, both here and in
     * InterstitialListener.
     */
    final String videoAdType;

    LoadTask(GdtInterstitialAdapter adapter, String videoAdType, Activity activity, AdClickHelper clickHelper) {
        this.adapter = adapter;
        this.videoAdType = videoAdType;
        this.activity = activity;
        this.clickHelper = clickHelper;
    }

    @Override
    public void run() {
        final String api = ConfigUtil.optString(adapter.getConfigForApiQuery().getConfigMap(), adapter.getApiVersion(), "interstitialApi");
        Logger.info("Gdt Interstitial Adapter:" + api + ", videoAdType:" + videoAdType);
        if(api.equals("2_0")) {
            InterstitialListener loadTaskListener = new InterstitialListener(this);

            if (adapter.isBidding()) {
                // With bidding, the fourth argument is null and the bid token comes last; only the
                // first placement id is used.
                adapter.setInterstitialAD(new UnifiedInterstitialAD(activity, adapter.getConfigForPlacementId().getPlacementIds()[0], loadTaskListener, null, adapter.getConfigForOptions().getBidToken()));
                // Bid info is reported through the click helper right after the SDK ad is created.
                clickHelper.trackBid(adapter.getConfigForStatus().getBidInfo());
            } else {
                adapter.setInterstitialAD(new UnifiedInterstitialAD(activity, adapter.getConfigForSingle().getPlacementIds()[0], loadTaskListener));
            }

            // Called before the load is issued, so it runs before any listener callback for this
            // ad.
            adapter.onLoadStarted();

            if (videoAdType.equals("image")) {
                adapter.getInterstitialAD().loadAD();
            } else {
                // Full screen video needs the video options set before loading
                adapter.applyVideoOptions();
                adapter.getInterstitialAD().loadFullScreenAD();
            }
        }
    }
}
