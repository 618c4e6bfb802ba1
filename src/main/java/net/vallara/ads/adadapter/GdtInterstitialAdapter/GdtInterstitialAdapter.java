/*
 * Loads one interstitial ad through the SDK's UnifiedInterstitialAD for a single AdConfig. onLoad
 * checks the app id, the placement ids, vendor availability and an activity, then posts a LoadTask
 * to the main handler. That task and its InterstitialListener call back into this adapter through
 * package-private accessors to read the config, store the SDK ad and wrapper, and report through
 * notifyLoaded or notifyLoadFailed. The videoAdType config value, "image" by default, picks the
 * image or full screen video path in all three classes.
 */
package net.vallara.ads.adadapter.GdtInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.ActivityTracker;

import ads.init.GdtInit;
import ads.adapter.gdt.interstitial.GdtInterstitialAd;

import ad.report.AdErrorCallback;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;

import ad.model.config.AdConfigReader;


import java.util.List;

public class GdtInterstitialAdapter  extends BaseAdapter {
    /**
     * Set on the main thread by LoadTask through setInterstitialAD and null until then, so
     * configureVideoPlayer must not run before a LoadTask has set it.
     */
    public UnifiedInterstitialAD interstitialAD;
    /**
     * Set by the listener on each successful load and handed out through notifyLoaded; the
     * impression, click and close callbacks all call into whichever wrapper was stored last.
     */
    public GdtInterstitialAd wrapper;

    /**
     * Default for the interstitialApi config key read in LoadTask; a load starts only when that
     * key resolves to "2_0", so any other configured value makes the task do nothing.
     */
    public String apiVersion = "2_0";

    public GdtInterstitialAdapter(final Context context, final AdConfig config) {
        super(context, config);
    }

    /**
     * Returns false only below API level 9, after logging an error; every newer device passes.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        // Hands the callback and the shared main handler to GdtInit, the same call
        // GdtNativeAdapter makes.
        GdtInit.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }

    // Accessors used by LoadTask and InterstitialListener
    AdConfig getConfigForApiQuery() {
        // Every getConfigFor accessor here returns this same config object, so a change made
        // through one is seen through all the others.
        return config;
    }

    String getApiVersion() {
        return apiVersion;
    }

    AdConfig getConfigForWrapper() {
        return config;
    }

    void dispatchImageAds(List ads) {
        // dispatchImageAds, dispatchVideoAds, failRender, failNoAd and failNoAdWithError only
        // forward to the base notifyLoaded or notifyLoadFailed.
        notifyLoaded(ads);
    }

    void failRender(AdErrorCallback error) {
        notifyLoadFailed(error);
    }

    AdConfig getConfigForPlacementId() {
        return config;
    }

    AdConfig getConfigForOptions() {
        return config;
    }

    AdConfig getConfigForStatus() {
        return config;
    }

    AdConfig getConfigForSingle() {
        return config;
    }

    void applyVideoOptions() {
        configureVideoPlayer();
    }

    GdtInterstitialAd getWrapper() {
        return wrapper;
    }

    GdtInterstitialAd setWrapper(GdtInterstitialAd wrapper) {
        // Returns its argument so a caller can store and use the wrapper in one expression.
        this.wrapper = wrapper;
        return wrapper;
    }

    AdConfig getConfigForVideo() {
        return config;
    }

    UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    UnifiedInterstitialAD setInterstitialAD(UnifiedInterstitialAD interstitialAD) {
        this.interstitialAD = interstitialAD;
        return interstitialAD;
    }

    void dispatchVideoAds(List ads) {
        notifyLoaded(ads);
    }

    void failNoAd(AdErrorCallback error) {
        notifyLoadFailed(error);
    }

    void failNoAdWithError(AdErrorCallback error) {
        notifyLoadFailed(error);
    }

    AdConfig getConfigForImpression() {
        return config;
    }

    AdConfig getConfigForClick() {
        return config;
    }

    @Override
    public boolean isSdkInitialized() {
        // Reads the same GdtInit flag that GdtNativeAdapter checks.
        return GdtInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // The app id comes from the global config reader, not from this adapter's AdConfig; a
        // missing or empty value fails the load with code 15.
        final String appId = AdConfigReader.getValue("", "adAdapter", "gdtinterstitial", "appid");
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Gdt Interstitial Adapter onLoad() must have appId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        // An empty placement id array also fails with code 15, because LoadTask reads index 0.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Gdt Interstitial Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        // Fails with code 14 when the vendor is not available for this context.
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        Activity activityAvailable = null;
        // Falls back to "image" when the config map has no videoAdType; any other value, such as
        // "fullscreenvideo", takes the video branch below.
        final String videoAdType = ConfigUtil.optString(config.getConfigMap(), "image", "videoAdType");

        // Image ads take the foreground activity and video ads the last created one
        // (ActivityTracker). A null activity fails with code 23 on either path.
        if(videoAdType.equals("image")){
            activityAvailable = ActivityTracker.getCurrentActivity();
            if(activityAvailable==null){
                Logger.info("Gdt Interstitial Adapter onLoad() must have activity");
                notifyLoadFailed(AdErrors.createErrorForCode(23));
                return;
            }
        }else{
            activityAvailable= ActivityTracker.getActivity();
            if(activityAvailable==null){
                Logger.info("Gdt Interstitial Adapter onLoad() must have activity");
                notifyLoadFailed(AdErrors.createErrorForCode(23));
                return;
            }
        }

        final Activity activity  = activityAvailable;
        // Built here and shared by LoadTask and InterstitialListener for bid, impression and click
        // tracking.
        final AdClickHelper clickHelper = new AdClickHelper(context);
        // Creating the SDK ad and starting the load both happen on the main thread, so onLoad
        // returns before any result arrives.
        ThreadManager.getInstance().getMainHandler().post(
                new LoadTask(this, videoAdType, activity, clickHelper));
    }

    @Override
    public void applyDefaultConfig() {
        // Same cache settings as GdtNativeAdapter.
        config.setCacheSettings(3600, 100, 5);
    }

    public final void configureVideoPlayer() {
        // The muted flag comes from videoStartMuted and defaults to true when that key is absent.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(ConfigUtil.optBoolean(config.getConfigMap(), true, "videoStartMuted"))
                .setAutoPlayPolicy(1).build();
        // Dereferences interstitialAD; LoadTask calls this only on the video path, after
        // setInterstitialAD and before loadFullScreenAD.
        interstitialAD.setVideoOption(option);
        interstitialAD.setVideoPlayPolicy(1);
    }
}
