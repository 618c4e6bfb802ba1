/*
 * Loads and shows Baidu reward video ads through one shared manager instance. startAdapter checks
 * for a tracked activity, at least one placement id and vendor availability, and reports a failure
 * code if any check fails. When all checks pass it posts a LoadRunnable to the main thread
 * handler. The runnable builds a RewardVideoAd for the first placement id, stores it in ads under
 * the caller's tag and starts loading. Its listener turns SDK callbacks into manager calls for
 * that same tag. displayAd shows the stored ad only when it is ready, and releaseAd drops it from
 * the map.
 */
package ads.adapter.baiducn.rewardvideo;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.model.SingleInstanceAdapterManager;
import ad.model.SingleInstanceAdapterManager.AdapterCreator;
import ad.model.SingleInstanceAdapterManager.AdapterLifecycle;
import ad.report.AppContext;
import ad.report.Logger;
import ad.report.ThreadManager;

import ad.model.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.BaiducnRewardedVideoAdapter.BaiducnRewardedVideoAdapter;

public class BaiducnRewardVideo extends SingleInstanceAdapterManager {
    /**
     * Holds the most recently created ad, and each load overwrites it; lookups by tag go through
     * ads instead.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Maps each caller tag to its ad; a repeated tag replaces the earlier entry, and displayAd and
     * releaseAd read only this map.
     */
    private Map<String, RewardVideoAd> ads = new HashMap<>();

    private static final String TAG = "a";

    private WeakReference<Activity> activityRef;
    private static BaiducnRewardVideo instance = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the shared instance on first call; the second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static BaiducnRewardVideo getInstance() {
        if (instance == null) {
            synchronized (BaiducnRewardVideo.class) {
                if (instance == null) {
                    instance = new BaiducnRewardVideo();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAdapterCancelled(String s, AdapterCreator adapterCreator) {
    }

    @Override
    public void startAdapter(String tag, AdapterCreator adapter) {
        // The checks run in order, so the first failing one picks the code: no activity gives 23,
        // an empty placement id array gives 15 and an unavailable vendor gives 14. Only when all
        // pass is the load posted, and the method then returns without reporting a failure.
        int errorCode;
        BaiducnRewardedVideoAdapter videoAdapter = (BaiducnRewardedVideoAdapter) adapter;
        AdConfig config = videoAdapter.getConfig();
        Activity act;
        // The activity is read once into act, so it cannot be cleared between the null check and
        // its use in the runnable.
        activityRef = new WeakReference<>(ActivityTracker.getActivity());
        if ((act = activityRef.get()) == null) {
            Logger.warn("Baiducn Rewardedvideo Adapter onLoad() must have activity");
            errorCode = 23;
        } else if (config.getPlacementIds().length < 1) {
            Logger.error("Baidu Rewardedvideo Adapter onLoad() must have plamentId");
            errorCode = 15;
        } else if (!AdAvailabilityChecker.isAvailable(AppContext.getContext(), config.getVendor())) {
            errorCode = 14;
        } else {
            // Loading is posted to the main handler, so the ad is created on that thread and
            // startAdapter returns before any load result.
            ThreadManager.getInstance().getMainHandler().post(new LoadRunnable(this, act, config, tag, adapter));
            return;
        }
        onLoadFailed(tag, AdErrors.createErrorForCode(errorCode));
    }

    /**
     * Carries everything the main-thread load needs, because it runs after startAdapter has
     * returned.
     */
    private class LoadRunnable implements Runnable {
        private final BaiducnRewardVideo outer;
        private final Activity activity;
        private final AdConfig adConfig;
        private final String key;
        private final AdapterCreator adapter;

        LoadRunnable(BaiducnRewardVideo outer, Activity act, AdConfig config, String tag, AdapterCreator adapter) {
            this.outer = outer;
            this.activity = act;
            this.adConfig = config;
            this.key = tag;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            try {
                // Only the first placement id is used; the listener keeps this runnable so its
                // callbacks can reach the manager and the key.
                outer.rewardVideoAd = new RewardVideoAd(activity, adConfig.getPlacementIds()[0], new AdListener(this));
                ((BaseAdapter) adapter).onLoadStarted();
                // The ad is stored before load() so that displayAd can find it by tag once the
                // download finishes.
                outer.ads.put(key, outer.rewardVideoAd);
                outer.rewardVideoAd.load();
            } catch (Exception e) {
                // Any exception here, including a failed cast of the adapter, is reported as load
                // error 9 with the stack trace in the message.
                outer.onLoadFailed(key, AdErrors.createError(9,
                        "Unexpected exception " + Log.getStackTraceString(e)));
            }
        }

        /**
         * Forwards SDK events to the manager under the runnable's key: show goes to stopAd, click
         * to pauseAd, close to resumeAd and a verified reward to finishAd.
         */
        private class AdListener implements RewardVideoAd.RewardVideoAdListener {
            LoadRunnable loader;

            public AdListener(LoadRunnable loadRunnable) {
                super();
                this.loader = loadRunnable;
            }

            @Override
            public void onAdShow() {
                Logger.info(getTag(), " :onAdShow");
                this.loader.outer.stopAd(this.loader.key);
            }

            @Override
            public void onAdClick() {
                Logger.info(getTag(), " :onAdClick");
                this.loader.outer.pauseAd(this.loader.key);
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.info(getTag(), " :onAdClose");
                this.loader.outer.resumeAd(this.loader.key);
            }

            @Override
            public void playCompletion() {
                Logger.info(getTag(), " :playCompletion");
            }

            @Override
            public void onAdFailed(String reason) {
                Logger.info(getTag(), " :onAdFailed");
                // Reports vendor error code 1 and passes the SDK's reason text through.
                this.loader.outer.onLoadFailed(this.loader.key,
                        AdErrors.createVendorError("BaiducnRewardedVideo", 1, reason));
            }

            @Override
            public void onAdLoaded() {
                Logger.info(getTag(), " :onAdLoaded");
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.info(getTag(), " :onAdSkip");
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.info(getTag(), " :onVideoDownloadFailed");
                this.loader.outer.onLoadFailed(this.loader.key,
                        AdErrors.createVendorError("BaiducnRewardedVideo", 1, "onVideoDownloadFailed"));
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.info(getTag(), " :onVideoDownloadSuccess");
                // The load counts as successful only here, after the video has downloaded;
                // onAdLoaded only logs.
                this.loader.outer.onLoaded(this.loader.key);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                Logger.info(getTag(), " :onRewardVerify");
                // A false verification reports nothing.
                if (rewardVerify) {
                    this.loader.outer.finishAd(this.loader.key);
                }
            }
        }
    }

    @Override
    public void releaseAd(String tag, AdapterLifecycle lifecycle) {
        // Only forgets the tag's ad and ignores the lifecycle; a later displayAd for this tag then
        // does nothing.
        ads.remove(tag);
    }

    @Override
    public void displayAd(String tag, AdapterLifecycle lifecycle) {
        if (ads.containsKey(tag)) {
            RewardVideoAd ad = ads.get(tag);
            // If the ad is missing or not ready, nothing is shown and no error is reported.
            if (ad != null && ad.isReady()) {
                ad.show();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        // Always reports itself initialized, since there is no separate SDK setup step here.
        return true;
    }
}
