/*
 * Loads and shows GDT rewarded videos through a single shared manager that keeps one RewardVideoAD
 * per ad ID in adMap. startAdapter checks the current activity, the placement ID and vendor
 * availability, reports a failure code for the first check that fails, and otherwise posts a
 * LoadTask to the ThreadManager handler. The task builds and stores the RewardVideoAD and starts
 * loading. Its listener reports tracking URLs and forwards SDK callbacks to the base manager
 * through the static notify helpers. displayAd later shows the stored ad for an ID, and releaseAd
 * drops it.
 */
package app.ads.gdt.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import app.ads.gdt.DownloadConfirmDialog;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.model.SingleInstanceAdapterManager;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

import ad.model.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.GdtRewardedVideoAdapter.GdtRewardedVideoAdapter;

public class GdtRewardVideoManager extends SingleInstanceAdapterManager {
    public static GdtRewardVideoManager rewardVideoAd;
    /**
     * Holds the most recently created ad and is overwritten by each LoadTask run.
     */
    public RewardVideoAD rewardVideoAD;
    /**
     * Replaced on every startAdapter call, so it refers to the activity of the most recent load;
     * the weak reference lets that activity be collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Holds one entry per ad ID, filled by LoadTask and removed by releaseAd; a second load for
     * the same ID replaces the earlier ad.
     */
    public Map<String, RewardVideoAD> adMap = new HashMap<>();
    /**
     * Creates the instance lazily, checking again inside the class lock so that concurrent first
     * calls create only one.
     */
    public static GdtRewardVideoManager getInstance() {
        if (rewardVideoAd == null) {
            synchronized (GdtRewardVideoManager.class) {
                if (rewardVideoAd == null) {
                    rewardVideoAd = new GdtRewardVideoManager();
                }
            }
        }
        return rewardVideoAd;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void startAdapter(String adId, AdapterCreator adapterCreator) {
        // Assumes the creator is a GdtRewardedVideoAdapter; any other type throws
        // ClassCastException.
        AdConfig adConfig = ((GdtRewardedVideoAdapter)adapterCreator).getConfig();
        activityRef = new WeakReference<>(ActivityTracker.getActivity());
        Activity activity = activityRef.get();
        // Checks run in order and stop at the first failure: no activity gives code 23, an empty
        // placement list gives code 15, and an unavailable vendor gives code 14.
        if (activity == null) {
            Logger.warn("Gdt Interstitial Adapter onLoad() must have activity");
            onLoadFailed(adId, AdErrors.createErrorForCode(23));
        } else if (adConfig.getPlacementIds().length <= 0) {
            Logger.error("Gdt Interstitial Adapter onLoad() must have plamentId");
            onLoadFailed(adId, AdErrors.createErrorForCode(15));
        } else if (!AdAvailabilityChecker.isAvailable(AppContext.getContext(), adConfig.getVendor())) {
            onLoadFailed(adId, AdErrors.createErrorForCode(14));
        } else {
            AdClickHelper adViewHelper = new AdClickHelper(activity);
            // Creating and loading the ad happen on the ThreadManager handler, not on the caller's
            // thread.
            ThreadManager.getInstance().getHandler().post(new LoadTask(this, adConfig, adId, adViewHelper, adapterCreator, activity));
        }
    }

    @Override
    public void onAdapterCancelled(String adId, AdapterCreator adapterCreator) {}

    @Override
    public void releaseAd(String adId, AdapterLifecycle adapterLifecycle) {
        adMap.remove(adId);
    }

    @Override
    public void displayAd(String adId, AdapterLifecycle adapterLifecycle) {
        // Unknown IDs and null entries are ignored, with nothing shown and no error reported; a
        // new download-confirm listener is set on each display.
        if (adMap.containsKey(adId)) {
            RewardVideoAD adData = adMap.get(adId);
            if (adData != null) {
                adData.setDownloadConfirmListener(new DownloadConfirmDialog());
                adData.showAD();
            }
        }
    }

    private static class LoadTask implements Runnable {
        final GdtRewardVideoManager manager;
        final AdConfig adConfig;
        final String adId;
        final AdClickHelper clickHelper;
        final AdapterCreator adapterCreator;
        final Activity activity;

        LoadTask(GdtRewardVideoManager manager, AdConfig adConfig, String adId, AdClickHelper clickHelper, AdapterCreator adapterCreator, Activity activity) {
            this.manager = manager;
            this.adConfig = adConfig;
            this.adId = adId;
            this.clickHelper = clickHelper;
            this.adapterCreator = adapterCreator;
            this.activity = activity;
        }

        @Override
        public void run() {
            boolean autoPlayMuted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
            LoadListener loadListener = new LoadListener(this);
            // Server-side verification adds the extra constructor flag and tracks the bid info.
            // Both constructors receive the negated muted flag, so the default muted=true passes
            // false.
            if (adConfig.isServerSideVerification()) {
                boolean serverSideVerification = adConfig.isServerSideVerification();
                manager.rewardVideoAD = new RewardVideoAD(activity, adConfig.getPlacementIds()[0], loadListener, !autoPlayMuted, serverSideVerification);
                clickHelper.trackBid(adConfig.getBidInfo());
            } else {
                manager.rewardVideoAD = new RewardVideoAD(activity, adConfig.getPlacementIds()[0], loadListener, !autoPlayMuted);
            }
            ((BaseAdapter) adapterCreator).onLoadStarted();
            // Stored before loadAD so that displayAd can find it by ID.
            getAdMap(manager).put(adId, manager.rewardVideoAD);
            manager.rewardVideoAD.loadAD();
        }

        /**
         * Each listener is tied to one LoadTask and reports every event under that task's ad ID.
         */
        private static class LoadListener implements RewardVideoADListener {
            final LoadTask loadTask;

            LoadListener(LoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onADLoad() {
                Logger.debug("AcbGdtRewardAd", "onADLoad");
            }

            /**
             * Load success is reported only once the video is cached; onADLoad only logs.
             */
            @Override
            public void onVideoCached() {
                Logger.debug("AcbGdtRewardAd", "onVideoCached");
                notifyVideoCached(loadTask.manager, loadTask.adId);
            }

            @Override
            public void onADShow() {
                Logger.debug("AcbGdtRewardAd", "onAdDisplayed");
                // Impression tracking URLs are reported first, then notifyShown calls stopAd on
                // the manager.
                if(loadTask.clickHelper != null) {
                    loadTask.clickHelper.report(loadTask.adConfig.getImpressionTrackUrls());
                }
                notifyShown(loadTask.manager, loadTask.adId);
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.debug("AcbGdtRewardAd", "onAdRewarded");
                notifyRewarded(loadTask.manager, loadTask.adId);
            }

            @Override
            public void onADClick() {
                Logger.debug("AcbGdtRewardAd", "onAdClicked");
                if(loadTask.clickHelper != null) {
                    loadTask.clickHelper.report(loadTask.adConfig.getClickTrackUrls());
                }
                notifyClicked(loadTask.manager, loadTask.adId);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                Logger.debug("AcbGdtRewardAd", "onAdClosed");
                notifyClosed(loadTask.manager, loadTask.adId);
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                // A null error becomes a generic simple error, and any other error wraps the
                // vendor code and message; both paths report a load failure for this ad ID.
                if (adError == null) {
                    notifyUnknownError(loadTask.manager, loadTask.adId, AdErrors.createSimpleError("GdtRewardedVideo", "Gdt Error null"));
                } else {
                    notifyAdError(loadTask.manager, loadTask.adId, AdErrors.createVendorError("GdtRewardedVideo", adError.getErrorCode(), adError.getErrorMsg()));
                }
            }
        }
    }

    /**
     * Each helper forwards one listener event to a base manager method: cached to onLoaded, shown
     * to stopAd, rewarded to finishAd, clicked to pauseAd, closed to resumeAd, and both error
     * kinds to onLoadFailed.
     */
    private static void notifyVideoCached(GdtRewardVideoManager manager, String adId) {
        manager.onLoaded(adId);
    }

    private static void notifyShown(GdtRewardVideoManager manager, String adId) {
        manager.stopAd(adId);
    }

    private static void notifyRewarded(GdtRewardVideoManager manager, String adId) {
        manager.finishAd(adId);
    }

    private static void notifyClicked(GdtRewardVideoManager manager, String adId) {
        manager.pauseAd(adId);
    }

    private static void notifyClosed(GdtRewardVideoManager manager, String adId) {
        manager.resumeAd(adId);
    }

    private static void notifyUnknownError(GdtRewardVideoManager manager, String adId, AdErrorCallback callback) {
        manager.onLoadFailed(adId, callback);
    }

    private static void notifyAdError(GdtRewardVideoManager manager, String adId, AdErrorCallback callback) {
        manager.onLoadFailed(adId, callback);
    }

    /**
     * Returns the raw Map type, which lets the nested static task put entries into the manager's
     * map.
     */
    private static Map getAdMap(GdtRewardVideoManager rewardVideoManager) {
        return rewardVideoManager.adMap;
    }
}
