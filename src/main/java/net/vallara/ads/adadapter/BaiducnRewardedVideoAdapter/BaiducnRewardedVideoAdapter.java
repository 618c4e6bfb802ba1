/*
 * Connects the framework's rewarded-video slot to the Baidu SDK. SDK startup is handed to
 * BaiduInit together with the ThreadManager handler. Loading and cancelling go through the
 * BaiducnRewardVideo singleton, keyed by the first placement id, with this adapter passed as the
 * caller. createAd lets SingleInstanceAdapterManager build a RewardVideoAdSession for a given
 * config. onLoad and onRelease both use the first placement id, so a load and its cancel refer to
 * the same id.
 */
package net.vallara.ads.adadapter.BaiducnRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import ads.adapter.baiducn.rewardvideo.BaiducnRewardVideo;
import ads.adapter.baiducn.rewardvideo.RewardVideoAdSession;
import ads.init.BaiduInit;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.model.SingleInstanceAdapterManager;

import ad.report.Logger;
import ad.report.ThreadManager;

public class BaiducnRewardedVideoAdapter extends BaseAdapter implements SingleInstanceAdapterManager.AdapterCreator {
    public BaiducnRewardedVideoAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Performs no check and always reports true; the real startup work is done in initializeSDK.
     */
    public static boolean initSDK(Context context){
        return true;
    }

    public static void initializeSDK(Application context, Runnable initeTask){
        BaiduInit.init(context, initeTask, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return BaiduInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // With no placement ids the load fails at once with error code 15, and the vendor
        // singleton is never called.
        if ( config.getPlacementIds().length <= 0 ) {
            Logger.debug("Gdt reward Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        BaiducnRewardVideo.getInstance().loadAdapter(config.getPlacementIds()[0], this);
    }

    @Override
    public void applyDefaultConfig() {
        this.config.setCacheSettings(3600, 20, 1);
    }

    @Override
    public SingleInstanceAdapterManager.AdapterLifecycle createAd(AdConfig adConfig) {
        // Each call returns a new session built from the config it is given, not from this
        // adapter's own config.
        return new RewardVideoAdSession(adConfig);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Guarded the same way as onLoad, so an empty id array skips the cancel instead of
        // indexing element 0.
        if (config.getPlacementIds().length > 0) {
            BaiducnRewardVideo.getInstance().cancelAdapter(config.getPlacementIds()[0], this);
        }
    }
}
