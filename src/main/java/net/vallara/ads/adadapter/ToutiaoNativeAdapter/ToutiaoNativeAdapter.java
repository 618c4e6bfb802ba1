/*
 * Loads one Toutiao native ad through the vendor SDK and wraps it as a ToutiaoNativeAd for the
 * shared adapter base. onLoad first checks the placement ids and vendor availability, then posts
 * the SDK work to the ThreadManager handler. There, the configured primaryImageSize picks one of
 * three SDK requests: native interstitial, draw feed or plain feed. Each request builds an AdSlot
 * for the first placement id with an ad count of 1, attaching a bid token when bidding. It then
 * reports either notifyLoaded with a one-element list or notifyLoadFailed. The wrapped ad is also
 * stored in nativeAd, which all three callbacks write to.
 */
package net.vallara.ads.adadapter.ToutiaoNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.ToutiaoInit;
import ads.toutiao.nativead.ToutiaoNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAdapter extends BaseAdapter {
    /**
     * Set by whichever load callback last succeeded, replacing any earlier ad; nothing in this
     * class clears it on failure.
     */
    public ToutiaoNativeAd nativeAd;

    public ToutiaoNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        // Initialization state comes from the shared ToutiaoInit, the same source the rewarded
        // video adapter reads.
        return ToutiaoInit.isInitialized();
    }

    public static boolean initSDK(Context context) {
        // Returns true without touching the SDK; the real startup goes through initializeSDK.
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // Passes the ThreadManager handler, the same one onLoad posts its work to, and hands the
        // callback through to ToutiaoInit.
        ToutiaoInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void onLoad() {
        // Defaults to "690x388" when primaryImageSize is absent; it is read once here, on the
        // caller's thread, and captured by the posted Runnable.
        String adSize=ConfigUtil.getString(config.getConfigMap(),"690x388","primaryImageSize");
        // Only placement id index 0 is used below, so an empty array must fail fast here, before
        // any work is posted.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Toutiao Native Adapter onLoad() must have plamentId");
            // 15: no placement id configured
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        // Code 14 is reported when the vendor is unavailable; like the check above, it returns
        // before anything is posted or onLoadStarted is called.
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        // Created on the caller's thread and captured by the Runnable; it is used only to track
        // bid info on whichever path runs.
        final AdClickHelper adClickHelper = new AdClickHelper(context);
        // The SDK calls run later on the ThreadManager handler, so onLoad returns before the
        // request is made and results arrive through the listeners.
        ThreadManager.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Size table: "drawVideo" and "interstitial" give 1080x1920, "690x388" gives
                // 690x388, and any other value, including a typo, falls to the portrait 388x690.
                int imageWidth = 690;
                int imageHeight = 388;

                // Accepted image size depends on the configured primaryImageSize
                if(adSize.equals("drawVideo")){
                    imageWidth=1080;imageHeight=1920;
                }else{
                    if(adSize.equals("690x388"))
                    {
                        imageWidth=690;imageHeight=388;}
                    else if(adSize.equals("interstitial"))
                    {imageWidth=1080;imageHeight=1920;}
                    else
                    {
                        imageWidth=388;imageHeight=690;
                    }
                }

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // Called on every path after the SDK native loader is created and before any
                // request is issued.
                onLoadStarted();
                if(adSize.equals("interstitial")) {
                    // Only the interstitial request sets native ad type 2; with an ad count of 1,
                    // only the first list element is ever read.
                    AdSlot.Builder builder = new AdSlot.Builder()
                            .setCodeId(config.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(imageWidth, imageHeight)
                            .setNativeAdType(2);
                    // When bidding, the slot carries the bid token and the bid info is tracked
                    // before the slot is built; the same step repeats on the other two paths.
                    if (isBidding()) {
                        builder.withBid(config.getBidToken());
                        adClickHelper.trackBid(config.getBidInfo());
                    }
                    AdSlot adSlot = builder.build();
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.debug("Toutiao native interstitial onError ====> errorCode = " + errorCode + " errorMsg = " + errorMsg);
                            notifyLoadFailed(AdErrors.createVendorError("ToutiaoNative", errorCode, errorMsg));
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> list) {
                            // A null list, an empty list and a null first element all end in the
                            // same "No ad" error; any extra elements are ignored.
                            if (list != null && !list.isEmpty()) {
                                TTNativeAd ad = list.get(0);
                                if (ad != null) {
                                    nativeAd = new ToutiaoNativeAd(context, config, ad);

                                    List<ToutiaoNativeAd> ads = new ArrayList<ToutiaoNativeAd>();
                                    ads.add(nativeAd);
                                    notifyLoaded(ads);
                                } else {
                                    notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                                }
                            } else {
                                notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                            }
                        }
                    });
                }
                else {
                    // Width 1080 can only come from "drawVideo" here, because "interstitial" was
                    // handled above, so drawVideo is what selects the draw-feed request.
                    if(imageWidth==1080)
                    {
                        AdSlot.Builder builder = new AdSlot.Builder()
                                .setCodeId(config.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setImageAcceptedSize(imageWidth,imageHeight);
                        if (isBidding()) {
                            builder.withBid(config.getBidToken());
                            adClickHelper.trackBid(config.getBidInfo());
                        }
                        AdSlot adSlot = builder.build();

                        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.debug("Toutiao native draw onError ====> errorCode = " + errorCode + " errorMsg = " + errorMsg);
                                notifyLoadFailed(AdErrors.createVendorError("ToutiaoNative", errorCode, errorMsg));
                            }

                            @Override
                            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                                if(list != null && !list.isEmpty())
                                {
                                    TTDrawFeedAd ad = list.get(0);
                                    if (ad != null) {
                                        // Marks the draw ad's video as interruptible before it is
                                        // wrapped; the other two paths make no such call.
                                        ad.setCanInterruptVideoPlay(true);
                                        nativeAd = new ToutiaoNativeAd(context, config, ad);

                                        List<ToutiaoNativeAd> ads = new ArrayList<ToutiaoNativeAd>();
                                        ads.add(nativeAd);
                                        notifyLoaded(ads);
                                    } else {
                                        notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                                    }
                                }
                                else {
                                    notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                                }
                            }
                        });
                    }
                    else {
                        // Reached for "690x388" and for any unrecognised size, so a regular feed
                        // ad is requested at either 690x388 or 388x690.
                        AdSlot.Builder builder = new AdSlot.Builder()
                                .setCodeId(config.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setImageAcceptedSize(imageWidth, imageHeight);
                        if (isBidding()) {
                            builder.withBid(config.getBidToken());
                            adClickHelper.trackBid(config.getBidInfo());
                        }
                        AdSlot adSlot = builder.build();

                        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.debug("Toutiao native onError ====> errorCode = " + errorCode + " errorMsg = " + errorMsg);
                                notifyLoadFailed(AdErrors.createVendorError("ToutiaoNative", errorCode, errorMsg));
                            }

                            @Override
                            public void onFeedAdLoad(List<TTFeedAd> list) {
                                if (list != null && !list.isEmpty()) {
                                    TTFeedAd ad = list.get(0);
                                    if (ad != null) {
                                        nativeAd = new ToutiaoNativeAd(context, config, ad);

                                        List<ToutiaoNativeAd> ads = new ArrayList<ToutiaoNativeAd>();
                                        ads.add(nativeAd);
                                        notifyLoaded(ads);
                                    } else {
                                        notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                                    }
                                } else {
                                    notifyLoadFailed(AdErrors.createSimpleError("ToutiaoNative", "No ad"));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        // The same cache defaults as the rewarded video adapter are applied when the config
        // supplies none.
        config.setCacheSettings( 3600, 100, 5);
    }

}
