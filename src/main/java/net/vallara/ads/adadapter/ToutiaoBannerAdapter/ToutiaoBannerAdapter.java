/*
 * Loads one Toutiao express ad for a banner placement and reports the outcome through the base
 * adapter's notifyLoaded and notifyLoadFailed callbacks. onLoad checks the placement id and vendor
 * availability, then posts work to the main handler. That work sizes an AdSlot from a stored
 * banner width or the screen width, attaches a bid token when bidding, and picks one of three
 * listeners by the "materialType" config value. Each listener wraps the first returned ad in a
 * ToutiaoBannerAd. The native path reports success only after rendering succeeds.
 */
package net.vallara.ads.adadapter.ToutiaoBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import sdk.ads.internal.common.AdClickHelper;

import ads.init.ToutiaoInit;

import app.ad.toutiao.banner.ToutiaoBannerAd;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;

import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

import lib.ads.core.config.AdSizeStore;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoBannerAdapter extends BaseAdapter {

    public ToutiaoBannerAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        // Reads the state that ToutiaoInit sets up when initializeSDK runs.
        return ToutiaoInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // With no placement id there is no code id for the slot, so the load fails before any SDK
        // call.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Toutiao Banner Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        // The slot is built and requested inside this posted Runnable, so onLoad returns before
        // any listener fires.
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only "native" and "interstitial" get their own listeners. Any other value falls
                // through to the banner listener.
                String type = ConfigUtil.getString(config.getConfigMap(), "banner", "materialType");
                int adWidthRatio = config.getSize().getWidth();
                int adHeightRatio = config.getSize().getHeight();


                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

                // Widths are in dp. A positive stored width for this placement name wins; zero or
                // below falls back to the screen width.
                int maxWidth = AdSizeStore.getInstance().getBannerWidth(config.getPlacementName());
                float adWidth;
                if (maxWidth <= 0) {
                    adWidth = context.getResources().getConfiguration().screenWidthDp;
                } else {
                    adWidth = maxWidth;
                }
                // The height keeps the configured size's aspect ratio. For example, a 600x150 size
                // with a 360 dp width gives 150 * 360 / 600 = 90 dp.
                float adHeight = (adHeightRatio * adWidth) / adWidthRatio;

                AdClickHelper helper = new AdClickHelper(context);
                // The image size is given in pixels through dpToPx, while the express view size
                // stays in dp. The ad count of 1 matches the listeners, which only ever use the
                // first ad.
                AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                        .setCodeId(config.getPlacementIds()[0])
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(dpToPx(context, adWidth), dpToPx(context, adHeight))
                        .setExpressViewAcceptedSize(adWidth, adHeight);
                // When bidding, the slot carries the bid token, and the bid info is tracked
                // through the click helper.
                if(isBidding()) {
                    adSlotBuilder
                            .withBid(config.getBidToken());
                    helper.trackBid(config.getBidInfo());
                }
                AdSlot adSlot= adSlotBuilder.build();
                // Runs after the slot is built and just before the request is sent.
                onLoadStarted();

                if(type.equals("native")) {
                    mTTAdNative.loadNativeExpressAd(adSlot,nativeAdListener);
                }
                else if(type.equals("interstitial")) {
                    mTTAdNative.loadInteractionExpressAd(adSlot,interstitialAdListener);
                }
                else {
                    mTTAdNative.loadBannerExpressAd(adSlot,bannerAdListener);
                }
            }
        });
    }

    // Native ad listener
    public TTAdNative.NativeExpressAdListener nativeAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int i, String s) {
            Logger.debug("ToutiaoBannerAdapter", "Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
            // The SDK's own error code and message are wrapped in a vendor error.
            notifyLoadFailed(AdErrors.createVendorError("ToutiaoBanner",i,s));
        }

        @Override
        public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
            if (ads == null || ads.isEmpty()) {
                notifyLoadFailed(AdErrors.createSimpleError("ToutiaoBanner", "No fill"));
                return;
            }
            // This ad is not reported as loaded here. The outcome waits for the render callbacks
            // set below.
            TTNativeExpressAd ad = ads.get(0);
            ad.render();

            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    Logger.debug("ToutiaoBannerAdapter", "onAdDismiss");
                }

                @Override
                public void onAdClicked(View view, int type) {
                    Logger.debug("ToutiaoBannerAdapter", "onAdClicked");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger.debug("ToutiaoBannerAdapter", "onAdShow");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Logger.debug("ToutiaoBannerAdapter", "Toutiao Banner onError ====> errorCode = " + code + " errorMsg = " + msg);
                    // A render failure is reported as a load failure, even though the SDK load
                    // itself succeeded.
                    notifyLoadFailed(AdErrors.createVendorError("ToutiaoBanner",code,msg));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.debug("ToutiaoBannerAdapter", "onRenderSuccess");
                    // A null view returns without calling either notifyLoaded or notifyLoadFailed.
                    if(view == null)
                        return;
                    List bannerAds = new ArrayList<>();
                    // Passes the rendered view together with the ad, unlike the other two paths,
                    // which pass only the ad.
                    bannerAds.add(new ToutiaoBannerAd(getContext(),config,view,ad));
                    notifyLoaded(bannerAds);
                }
            });

        }
    };

    // Interstitial ad listener
    public TTAdNative.NativeExpressAdListener interstitialAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int i, String s) {
            Logger.debug("ToutiaoBannerAdapter", "Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
            notifyLoadFailed(AdErrors.createVendorError("ToutiaoBanner",i,s));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.debug("ToutiaoBannerAdapter", "onNativeExpressAdLoad");
            // A null or empty list is reported as no fill.
            if(ads != null && !ads.isEmpty()) {
                List result = new ArrayList<>();
                // Passes true for the flag, where the banner listener passes false for the same
                // constructor.
                result.add(new ToutiaoBannerAd(context,config,ads.get(0),true));
                notifyLoaded(result);
            } else {
                notifyLoadFailed(AdErrors.createSimpleError("ToutiaoBanner", "No fill"));
            }
        }
    };

    // Banner ad listener
    public TTAdNative.NativeExpressAdListener bannerAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int i, String s) {
            Logger.log("Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
            notifyLoadFailed(AdErrors.createVendorError("ToutiaoBanner",i,s));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.debug("ToutiaoBannerAdapter", "onNativeExpressAdLoad");
            // Uses the same null-or-empty check as the interstitial listener, with the result
            // reported as no fill.
            if(ads != null && !ads.isEmpty()) {
                List result = new ArrayList<>();
                result.add(new ToutiaoBannerAd(context,config,ads.get(0),false));
                notifyLoaded(result);
            } else {
                notifyLoadFailed(AdErrors.createSimpleError("ToutiaoBanner", "No fill"));
            }
        }
    };

    // Toutiao SDK initialize.
    public static boolean initSDK(Context context) {
        // Returns true regardless of the context. The SDK is set up through initializeSDK instead.
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // Hands ToutiaoInit the main handler, the same handler onLoad posts its work to, along
        // with the caller's callback.
        ToutiaoInit.init(application,callback,ThreadManager.getInstance().getMainHandler());
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 90 dp at
        // density 2.75 gives 247.5 + 0.5, which casts to 248.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void applyDefaultConfig() {
        // Replaces the base defaults with fixed cache settings written into this adapter's config.
        config.setCacheSettings(3600, 100, 5);
    }
}
