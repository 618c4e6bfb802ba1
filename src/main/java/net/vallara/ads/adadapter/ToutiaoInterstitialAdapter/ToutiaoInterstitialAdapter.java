/*
 * Adapts the SDK's express interaction ads and full-screen video ads to the BaseAdapter load
 * contract. onLoad checks that a placement id exists and that the vendor is available, then posts
 * work to the ThreadManager handler. That work builds an AdSlot whose express size depends on the
 * configured videoAdType, and it requests either an express ad through loadAd or a full-screen
 * video ad directly. Successful loads reach notifyLoaded as a one-element list wrapping a
 * ToutiaoInterstitialAd, and SDK errors reach notifyLoadFailed as AdErrors values. SDK startup is
 * delegated to ToutiaoInit, whose state isSdkInitialized reports.
 */
package net.vallara.ads.adadapter.ToutiaoInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import sdk.ads.internal.common.AdClickHelper;

import ads.init.ToutiaoInit;
import ads.toutiao.interstitial.ToutiaoInterstitialAd;
import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the context and adConfig fields inherited from BaseAdapter, which every load path
 * passes into each ToutiaoInterstitialAd it creates.
 */
public class ToutiaoInterstitialAdapter extends BaseAdapter {

    public ToutiaoInterstitialAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * Does no work and returns true for any context; the actual setup is done by initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        // Passes the shared ThreadManager handler, the same handler onLoad posts its load work to,
        // and forwards runnable to ToutiaoInit unchanged.
        ToutiaoInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return ToutiaoInit.isInitialized();
    }

    /**
     * Requests an express interaction ad for an already built slot; onLoad calls this for the four
     * express-sized videoAdType values.
     */
    public final void loadAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("Toutiao Interstitial onError ====> errorCode = " + code + " errorMsg = " + message);
                notifyLoadFailed(AdErrors.createVendorError("ToutiaoInterstitial", code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result list is reported as a no-fill failure rather than an SDK
                // error.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed(AdErrors.createSimpleError("ToutiaoInterstitial", "No fill"));
                    return;
                }
                // Only the first returned ad is wrapped; any further ads in the list are ignored.
                ToutiaoInterstitialAd ad = new ToutiaoInterstitialAd(context, adConfig, ads.get(0));
                // The first runnable runs on render success and the second on render failure, so
                // the load is reported as successful only after rendering succeeds.
                ad.renderAd(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList interstitialAds = new ArrayList();
                        interstitialAds.add(ad);
                        notifyLoaded(interstitialAds);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(AdErrors.createSimpleError("ToutiaoInterstitial", "load success but render fail"));
                    }
                });
            }
        });
    }

    @Override
    public void onLoad() {
        // An empty placement array fails with error code 15 before any SDK call, since every slot
        // built below reads getPlacementIds()[0].
        if (adConfig.getPlacementIds().length <= 0) {
            Logger.error("Toutiao Interstitial Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        // A vendor reported unavailable for this context fails with error code 14, also before any
        // SDK work.
        if (!AdAvailabilityChecker.isAvailable(context, adConfig.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        // onLoad returns at once; slot building and the SDK request run later on the handler, and
        // results arrive through the listeners.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Pixel sizes are held as floats so that dividing by density below keeps
                // fractional dp values.
                float screenWidth = dm.widthPixels;
                float screenHeight = dm.heightPixels;

                String videoOrientation = ConfigUtil.optString(adConfig.getConfigMap(), "vertical", "videoOrientation");
                // The videoAdType string picks one of the branches below; any unrecognised value
                // falls to the final else and loads a full-screen video.
                String videoAdType = ConfigUtil.optString(adConfig.getConfigMap(), "interstitial", "videoAdType");
                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // Called before any branch runs, so the full-screen paths also count as started.
                onLoadStarted();
                AdSlot.Builder adSlotBuilder = null;
                AdSlot adSlot = null;
                // The helper is used only to record bid info when the load is a bidding request.
                AdClickHelper toutiaoRewardVideoForGTM = new AdClickHelper(context);
                // orientation: 1 = vertical, 2 = horizontal
                if (videoAdType.equals("interstitial")) {
                    // The express size is the full screen in dp, pixels divided by density; for
                    // example 1080x2160 px at density 3 gives 360x720.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight).setExpressViewAcceptedSize(screenWidth / dm.density, screenHeight / dm.density)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    // For bidding, the bid token goes into the slot and the bid info is tracked;
                    // every branch repeats this step.
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                } else if (videoAdType.equals("interstitial1x1")) {
                    // Square slot: screen width in dp minus 20 on both sides, so 360 dp wide gives
                    // 340x340.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight).setExpressViewAcceptedSize(screenWidth / dm.density - 20f, screenWidth / dm.density - 20f)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                } else if (videoAdType.equals("interstitial2x3")) {
                    // Height is width times 3/2, so a 340 dp wide slot becomes 340x510.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight).setExpressViewAcceptedSize(screenWidth / dm.density - 20f, (screenWidth / dm.density - 20f) * 3 / 2)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                } else if (videoAdType.equals("interstitial3x2")) {
                    // Height is width times 2/3, so a 340 dp wide slot becomes about 340x226.7.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight).setExpressViewAcceptedSize(screenWidth / dm.density - 20f, (screenWidth / dm.density - 20f) * 2 / 3)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                } else if (videoAdType.equals("fullscreenvideoInteration")) {
                    // This branch sets a nominal 1x1 express size and asks for a full-screen video
                    // instead of an express ad.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight).setExpressViewAcceptedSize(1f, 1f)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                    // Success is reported as soon as the video ad object arrives; unlike loadAd,
                    // there is no render step before notifyLoaded.
                    ttAdNative.loadFullScreenVideoAd(adSlotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.debug("Toutiao Full Screen Video onError ====> errorCode = " + code + " errorMsg = " + message);
                            notifyLoadFailed(AdErrors.createVendorError("ToutiaoFullScreenVideo", code, message));
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(context, adConfig, ad);
                            ArrayList interstitialAds = new ArrayList();
                            interstitialAds.add(interstitialAd);
                            notifyLoaded(interstitialAds);
                        }

                        // Caching callbacks are left empty, so cache completion plays no part in
                        // reporting the load.
                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                        }
                    });
                    // Returning here skips the shared build and loadAd call at the end, which
                    // would otherwise send a second, express request.
                    return;
                } else {
                    // Any other videoAdType builds a slot with no express size and loads a
                    // full-screen video through the same listener logic as above.
                    adSlotBuilder = new AdSlot.Builder().setCodeId(adConfig.getPlacementIds()[0]).setSupportDeepLink(true).setImageAcceptedSize((int) screenWidth, (int) screenHeight)
                            .setOrientation(videoOrientation.equals("vertical") ? 1 : 2);
                    if (isBidding()) {
                        adSlotBuilder.withBid(adConfig.getBidToken());
                        toutiaoRewardVideoForGTM.trackBid(adConfig.getBidInfo());
                    }
                    ttAdNative.loadFullScreenVideoAd(adSlotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.debug("Toutiao Full Screen Video onError ====> errorCode = " + code + " errorMsg = " + message);
                            notifyLoadFailed(AdErrors.createVendorError("ToutiaoFullScreenVideo", code, message));
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(context, adConfig, ad);
                            ArrayList interstitialAds = new ArrayList();
                            interstitialAds.add(interstitialAd);
                            notifyLoaded(interstitialAds);
                        }

                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                        }
                    });
                    // Same early return as in the previous full-screen branch, keeping this path
                    // from reaching loadAd.
                    return;
                }
                // Reached only from the four express branches, each of which has set adSlotBuilder
                // to a non-null builder.
                adSlot = adSlotBuilder.build();
                loadAd(ttAdNative, adSlot);
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        // Replaces the base defaults with fixed cache settings passed straight to
        // AdConfig.setCacheSettings.
        adConfig.setCacheSettings(3600, 100, 5);
    }
}
