/*
 * Loads bytedance splash ads for the ad framework. onLoad checks the placement id and vendor
 * availability on the calling thread, then posts the real work to the ThreadManager handler. On
 * that thread it rechecks SDK init and the context, builds an AdSlot sized to the screen (with
 * optional bid and express settings), and requests a splash ad with a configurable timeout. Each
 * SDK outcome ends in one notify call: a loaded ad wrapped in AcbToutiaoSplashAd, or a vendor
 * error for errors and timeouts. initializeSDK uses the same handler for the SDK's init.
 */
package net.vallara.ads.adadapter.ToutiaoSplashAdapter;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.ActivityTracker;
import ads.init.ToutiaoInit;
import adsdk.core.ads.vendor.display.ScreenUtils;
import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.BaseAdapter;
import ad.model.AdErrors;
import ad.model.config.AdConfigReader;
import ad.report.ThreadManager;
import ad.report.Logger;
import ad.report.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoSplashAdapter extends BaseAdapter {

    public ToutiaoSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        if (!ToutiaoInit.isInitialized()) {
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // Runs the SDK init through ToutiaoInit on the same handler that onLoad posts its work to.
        ToutiaoInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    public static boolean initSDK(Context context) {
        // Returns true without any work; the real readiness check is isSdkInitialized.
        return true;
    }

    @Override
    public void onLoad() {
        // Read from the config path adAdapter/toutiaosplash/loadTimeOut, with a default of 3000,
        // and passed as the last argument of loadSplashAd.
        int finalTimeout = AdConfigReader.getInt(3000, "adAdapter", "toutiaosplash", "loadTimeOut");
        Logger.debug("Toutiao finalTimeout == " + finalTimeout);
        // Only the first placement id is used below, so an empty array fails right away with code
        // 14's neighbour, code 15, before anything is posted.
        if (config.getPlacementIds().length <= 0) {
            Logger.debug("Toutiao Splash Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        // A vendor that is not available fails with code 14, also synchronously.
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        // From here failures reach notifyLoadFailed asynchronously, on the handler thread.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("ToutiaoAdCommon.isAlreadyInit()   " + ToutiaoInit.isInitialized());
                // Init is checked at the time the posted work runs, not when onLoad was called.
                if (!ToutiaoInit.isInitialized()) {
                    notifyLoadFailed(AdErrors.createInitError(config.getVendorName()));
                    return;
                }
                if (getContext() == null) {
                    // Code 23 signals that the context is gone by the time the work runs.
                    notifyLoadFailed(AdErrors.createErrorForCode(23));
                    return;
                }
                // A per-load helper used here only for bid tracking; the ad object builds its own.
                final AdClickHelper reporter = new AdClickHelper(context);
                // Signalled only after every precheck has passed.
                onLoadStarted();
                final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                final int screenWidth = dm.widthPixels;
                final int height = dm.heightPixels;
                TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(getContext());
                // Taken from the config map, defaulting to "Normal"; it only matters for the
                // express-size branch below.
                String videoAdType = ConfigUtil.getString(config.getConfigMap(), "Normal", "videoAdType");
                // The image size is the full screen in pixels, for example 1080 by 2340 on such a
                // display, and deep links are allowed.
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(config.getPlacementIds()[0])
                        .setImageAcceptedSize(screenWidth, height)
                        .setSupportDeepLink(true);
                // In bidding mode the slot carries the bid token and the bid info is tracked
                // before the request is made.
                if (isBidding()) {
                    builder.withBid(config.getBidToken());
                    reporter.trackBid(config.getBidInfo());
                }
                // An exact match on "Interation" as spelled; the express size is in dp, taking
                // width from the context and height from the tracked activity.
                if (videoAdType.equals("Interation")) {
                    builder.setExpressViewAcceptedSize(ScreenUtils.getScreenWidthDp(getContext()), ScreenUtils.getScreenHeightDp(ActivityTracker.getActivity()));
                }
                adNativeLoader.loadSplashAd(builder.build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.error("Toutiao Interstitial onError ====> errorCode = " + code + " errorMsg = " + message);
                        // The SDK code and message are passed through, tagged with
                        // "ToutiaoSplash".
                        notifyLoadFailed(AdErrors.createVendorError("ToutiaoSplash", code, message));
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        // The list always holds exactly one ad per SDK load.
                        List adList = new ArrayList<>();
                        adList.add(new AcbToutiaoSplashAd(context, getConfig(), ttSplashAd));
                        notifyLoaded(adList);
                    }

                    @Override
                    public void onTimeout() {
                        Logger.error("Toutiao Interstitial onError ====> errorMsg = Timeout");
                        // A timeout becomes a vendor error with code 1.
                        notifyLoadFailed(AdErrors.createVendorError("ToutiaoSplash", 1, "Time out"));
                    }
                }, finalTimeout);
            }
        });
    }
}
