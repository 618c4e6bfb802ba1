/*
 * Loads one Toutiao rewarded video through the vendor SDK and passes it to the adapter base as a
 * ToutiaoRewardedVideoAd. onLoad checks the placement ids and vendor availability, then posts to
 * the ThreadManager handler. There it builds an AdSlot sized to the screen, sets the orientation
 * from config, attaches a bid token when bidding and calls loadRewardVideoAd. Results come back
 * through the listener as notifyLoaded with a one-element list or as notifyLoadFailed, while both
 * cache callbacks do nothing.
 */
package net.vallara.ads.adadapter.ToutiaoRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.ToutiaoInit;
import app.ads.toutiao.ToutiaoRewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoRewardedVideoAdapter extends BaseAdapter {

    public ToutiaoRewardedVideoAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        // Reads the same shared ToutiaoInit state as the native adapter, so both report the same
        // value.
        return ToutiaoInit.isInitialized();
    }

    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        ToutiaoInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void onLoad() {
        // Only placement id index 0 is used, so an empty array fails with code 15 before any work
        // is posted.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("toutiao rewardedvideo Adapter onLoad() must have plamentId");
            // 15: no placement id configured
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        final AdClickHelper adClickHelper = new AdClickHelper(context);
        ThreadManager.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                // The screen size in pixels is read from the application context when the Runnable
                // runs and becomes the accepted image size on both branches.
                DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;

                // videoOrientation defaults to "vertical" and videoAdType to "Interation", so the
                // first branch is taken unless the config names another type.
                String videoAdType= ConfigUtil.getString(getConfig().getConfigMap(),"vertical","videoOrientation");
                String videoType= ConfigUtil.getString(config.getConfigMap(),"Interation","videoAdType");

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
                AdSlot.Builder bld;

                // Orientation: 1 = vertical, 2 = horizontal
                if(videoType.equals("Interation"))
                {
                    // Only this branch sets an express view size, fixed at 1x1.
                    bld=new AdSlot.Builder()
                            .setCodeId(config.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(screenWidth, screenHeight)
                            .setExpressViewAcceptedSize(1, 1);
                    // Only the exact string "vertical" gives orientation 1; any other value, such
                    // as "horizontal" or "Vertical", gives 2.
                    if(videoAdType.equals("vertical"))
                        bld.setOrientation(1);
                    else bld.setOrientation(2);
                }
                else
                {

                    bld=new AdSlot.Builder()
                                .setCodeId(config.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(screenWidth, screenHeight);

                    if(videoAdType.equals("vertical"))
                    {
                        bld.setOrientation(1);
                    }
                    else
                    {
                        bld.setOrientation(2);
                    }
                }
                // When bidding, the bid token is attached and the bid info is tracked before the
                // slot is built, whichever branch made the builder.
                if (isBidding()) {
                    bld.withBid(config.getBidToken());
                    adClickHelper.trackBid(config.getBidInfo());
                }
                AdSlot adSlot = bld.build();
                // Called after the slot is built and just before the request is issued.
                onLoadStarted();
                Logger.debug("golden toutiao Rewarded Video start load");
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.debug("toutiao Rewarded Video onError ====> errorCode = " + code + " errorMsg = " + message);
                        notifyLoadFailed(AdErrors.createVendorError("toutiaoRewardedVideo", code, message));
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Logger.debug("golden toutiao Rewarded Video end load");
                        // Each load produces a single ad, wrapped with this adapter's context and
                        // config and reported as a one-element list.
                        ToutiaoRewardedVideoAd mTTRewardedVideo = new ToutiaoRewardedVideoAd(context, config, ad);
                        List<ToutiaoRewardedVideoAd> listAds = new ArrayList<ToutiaoRewardedVideoAd>();
                        listAds.add(mTTRewardedVideo);
                        notifyLoaded(listAds);
                    }

                    // Both cache callbacks are empty, so success is reported only from
                    // onRewardVideoAdLoad, not when the video finishes caching.
                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {

                    }
                });
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        // The same cache defaults as the native adapter are applied when the config supplies none.
        config.setCacheSettings( 3600, 100, 5);
    }

}
