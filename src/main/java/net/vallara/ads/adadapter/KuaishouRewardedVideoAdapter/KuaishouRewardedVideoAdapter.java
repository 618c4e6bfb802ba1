/*
 * Requests Kuaishou rewarded video ads for the first placement id in the AdConfig and turns the
 * SDK's callbacks into BaseAdapter load results. onLoad validates the config synchronously, then
 * posts the SDK call to the shared ThreadManager handler, the same handler passed to KuaishouInit.
 * The rewardVideoListener field receives the outcome and routes it through the static report
 * helpers, which only forward to notifyLoadFailed or notifyLoaded. A successful load yields a list
 * of exactly one KuaishouRewardedVideoAd.
 */
package net.vallara.ads.adadapter.KuaishouRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import app.ad.kuaishou.reward.KuaishouRewardedVideoAd;
import ads.init.KuaishouInit;
import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.AdErrorCallback;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Kuaishou rewarded video ads for the placement in AdConfig and reports the results through
 * BaseAdapter's notify methods.
 */
public class KuaishouRewardedVideoAdapter extends BaseAdapter {

    public KuaishouRewardedVideoAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Always returns true without using the context; the real SDK setup goes through
     * initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Delegates to KuaishouInit, passing the ThreadManager handler, which is the same one onLoad
     * posts its load requests to.
     */
    public static void initializeSDK(Application application, Runnable runnable) {
        KuaishouInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // An empty placement array fails the load at once with code 15, before any thread hop;
        // only index 0 is ever read below.
        if (config.getPlacementIds().length <= 0) {
            Logger.warn("kuaishou rewardedvideo Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        // A failing vendor availability check ends the load with code 14 and no SDK call.
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        // The SDK work runs in a runnable on the ThreadManager handler, so onLoad returns before
        // the request is made.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                KsLoadManager loadmanager = KsAdSDK.getLoadManager();

                // Stays null when parsing or building fails, which is the signal the check below
                // uses to skip the request.
                KsScene mScene = null;

                try {
                    // Positions must be numeric: "12345" parses to 12345L, while "abc" or a value
                    // beyond long range throws NumberFormatException, caught below.
                    String placementId = config.getPlacementIds()[0];

                    /**快手 Id数据格式 */
                    long posId = Long.parseLong(placementId);

                    Logger.debug("KuaishouRewardedVideoAdapter","placementId"+placementId+",id"+posId);
                    mScene  = new KsScene.Builder(posId)
                            .build();
                } catch (Throwable e) {
                    Logger.info("kuaishou Rewarded Video Long.parseLong ====> errorMsg = " + e.getMessage());
                    // Any Throwable from parsing or building becomes a load failure carrying the
                    // exception message.
                    reportParseError(KuaishouRewardedVideoAdapter.this, AdErrors.createSimpleError("kuaishouRewardedVideo", e.getMessage()));
                }

                // The failure was already reported in the catch, so returning here avoids
                // reporting a second outcome.
                if (mScene == null) {
                    return;
                }
                loadmanager.loadRewardVideoAd(mScene,rewardVideoListener);
                // onLoadStarted is signalled only after the request has been handed to the SDK.
                onLoadStarted();
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    /**
     * One listener instance per adapter; its callbacks resolve the load started in onLoad.
     */
    public KsLoadManager.RewardVideoAdListener rewardVideoListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            Logger.info("kuaishou Rewarded Video onError ====> errorCode = "+code+" errorMsg = "+msg);
            reportLoadError(KuaishouRewardedVideoAdapter.this, AdErrors.createVendorError("kuaishouRewardedVideo", code, msg));
        }

        @Override
        public void onRequestResult(int i) {
            // Only logged; the actual outcome arrives through onError or onRewardVideoAdLoad.
            Logger.info("kuaishou Rewarded Video onRequestResult");
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAdList) {
            // A null or empty list is reported as a load failure.
            if (ksRewardVideoAdList == null || ksRewardVideoAdList.size() <= 0) {
                reportLoadError(KuaishouRewardedVideoAdapter.this, AdErrors.createSimpleError("kuaishouRewardedVideo", "no ad returned"));
                return;
            }

            // Only the first ad is wrapped: a list of three ads still produces one
            // KuaishouRewardedVideoAd, and the other two are dropped.
            KuaishouRewardedVideoAd kuaishouRewardedVideoAd = new KuaishouRewardedVideoAd(KuaishouRewardedVideoAdapter.this.config, ksRewardVideoAdList.get(0));
            ArrayList<KuaishouRewardedVideoAd> ads = new ArrayList<>();
            ads.add(kuaishouRewardedVideoAd);

            reportLoadedAds(KuaishouRewardedVideoAdapter.this, ads);
        }
    };

    /**
     * Static wrappers let the anonymous runnable and listener report against an explicit adapter;
     * each one forwards its argument unchanged.
     */
    public static void reportParseError(KuaishouRewardedVideoAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    public static void reportLoadError(KuaishouRewardedVideoAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    public static void reportLoadedAds(KuaishouRewardedVideoAdapter adapter, List ads) {
        adapter.notifyLoaded(ads);
    }
}
