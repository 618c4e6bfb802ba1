/*
 * Loads banner ads through the GDT NativeExpressAD SDK and wraps each returned view as a
 * GdtBannerAd. onLoad validates the placement id, vendor availability and, for video material, a
 * foreground activity, then posts a LoadTask to the ThreadManager handler. LoadTask sizes the ad,
 * creates the SDK object and requests getLoadCount() ads with a NativeAdListener attached. That
 * listener posts results back to the handler as an AdLoadedRunnable, which replaces the public ads
 * list and calls notifyLoaded. Later exposure and click callbacks report tracking URLs and locate
 * the matching ad in that list through searchAdByView.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.ActivityTracker;
import ads.init.GdtInit;
import ads.adapter.gdt.banner.GdtBannerAd;


import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.BannerAd;
import ad.model.BaseAdapter;

import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class GdtBannerAdapter extends BaseAdapter
{
    public GdtBannerAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Performs no check and always reports true.
     */
    public static boolean initSDK(Context context){
        return true;
    }

    public static void initializeSDK(Application context, Runnable initeTask){
        GdtInit.init(context, initeTask, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void onLoad() {
        // These checks run synchronously before anything is posted, so a missing id or an
        // unavailable vendor fails inside the onLoad call itself.
        if ( config.getPlacementIds().length <= 0 ) {
            Logger.error("GdtBannerAdapter", "onLoad() failed. plamentId is null");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())){
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        //是否是video ad
        boolean isVideoMaterialType = "video".equals(ConfigUtil.getString(config.getConfigMap(), "image", "materialType"));

        //如果要求视频广告，需要前台activity才能加载
        final Activity activity = ActivityTracker.getActivity();
        // Only the exact string "video" under image/materialType counts as video. Any other or
        // missing value skips the activity check, so image banners load even with no activity in
        // front.
        if(isVideoMaterialType && activity == null){
            Logger.warn("Gdt banner Adapter video ad onLoad() must have activity");
            notifyLoadFailed(AdErrors.createErrorForCode(23));
            return;
        }

        // Created here and carried by the LoadTask, so the later exposure and click callbacks can
        // report tracking URLs through it.
        final AdClickHelper clickHelper = new AdClickHelper(context);
        ThreadManager.getInstance().getHandler().post(new LoadTask(this, isVideoMaterialType,activity,clickHelper));
    }

    @Override
    public void applyDefaultConfig() {
        this.config.setCacheSettings(3600, 100, 1);
    }


    /**
     * Carries everything the asynchronous load and its callbacks need. NativeAdListener and
     * AdLoadedRunnable reach the adapter, the video flag, the activity and the click helper only
     * through this object.
     */
    private static class LoadTask implements Runnable{
        private final GdtBannerAdapter adapter;
        private final boolean isVideo;
        private final Activity activity;
        private final AdClickHelper clickHelper;

        public LoadTask(GdtBannerAdapter adapter, boolean isVideo, Activity activity, AdClickHelper clickHelper) {
            this.adapter = adapter;
            this.isVideo = isVideo;
            this.activity = activity;
            this.clickHelper = clickHelper;
        }

        @Override
        public void run() {
            NativeExpressAD nativeExpressAD = null;
            ADSize adSize = null;
            try{
                //计算广告大小
                int standardW = adapter.config.getSize().getWidth();
                int standardH = adapter.config.getSize().getHeight();
                // A non-positive configured width falls back to the screen width in dp (ADSize takes dp).
                int curWidth = adapter.config.getSize().getWidth();
                if(curWidth <= 0){
                    curWidth = adapter.context.getResources().getConfiguration().screenWidthDp;
                }
                // The height comes out equal to the configured height in both branches. For
                // example, a 320x50 config gives 320*50/320 = 50, and a width of 0 on a 360dp
                // screen gives a 360-wide ad whose height of 50 is taken as is.
                int curHeight = (standardW > 0) ? curWidth * standardH / standardW : standardH;
                adSize = new ADSize(curWidth, curHeight);

                final NativeAdListener adListener = new NativeAdListener(this);

                // With an app id, the constructor that takes the app id is used and the bid info
                // is tracked; without one, the shorter constructor is used and no bid is tracked.
                // Video ads are built on the captured activity and all others on the adapter
                // context.
                if(!TextUtils.isEmpty(adapter.config.getAppId())) {
                    //Context,		ADSize,	       posID,	   NativeExpressADListener,	 appId,
                    nativeExpressAD = new NativeExpressAD(((this.isVideo)?activity:adapter.context),
                            adSize, adapter.config.getPlacementIds()[0], adListener, adapter.config.getAppId());
                    clickHelper.trackBid(adapter.config.getBidInfo());

                }else{
                    nativeExpressAD = new NativeExpressAD(((this.isVideo)?activity:adapter.context), adSize, adapter.config.getPlacementIds()[0], adListener);
                }
                // Marked as started just before the request. The result arrives later through
                // NativeAdListener, not as a return value of loadAD.
                adapter.onLoadStarted();
                Logger.info("GdtBannerAdapter", "去请求几条广告？答：" + adapter.config.getLoadCount());
                nativeExpressAD.loadAD(adapter.config.getLoadCount());

            }catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown while sizing, constructing or starting the request becomes
                // a load failure whose message is the exception's string form.
                adapter.notifyLoadFailed(AdErrors.createSimpleError("GdtBanner", String.valueOf(e)));
            }
        }
    }

    /**
     * Receives the SDK callbacks for one load and holds the LoadTask to reach the adapter's
     * config, ads list and click helper.
     */
    private static class NativeAdListener implements NativeExpressAD.NativeExpressADListener{
        private final LoadTask loadTask;

        public NativeAdListener(LoadTask loadTask) {
            this.loadTask = loadTask;
        }

        @Override
        public void onNoAD(AdError adError) {
            // A null error still fails the load, using a fixed message instead of a vendor code.
            if (null == adError) {
                loadTask.adapter.notifyLoadFailed(AdErrors.createSimpleError("GdtBanner", "Gdt Error null"));
            } else {
                loadTask.adapter.notifyLoadFailed(AdErrors.createVendorError("GdtBanner", adError.getErrorCode(), adError.getErrorMsg()));
            }
        }

        @Override
        public void onADLoaded(final List<NativeExpressADView> ads) {
            // The views are handed to the handler rather than processed in the SDK callback, so
            // ads is rewritten and notifyLoaded runs on the handler thread.
            ThreadManager.getInstance().getHandler().post(new AdLoadedRunnable(this, ads));
        }

        /**
         * Render success and failure are only logged and do not change the load state.
         */
        @Override
        public void onRenderFail(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADExposure");
            // Impression URLs are reported on every exposure callback, whether or not the view
            // matches a stored ad.
            if(loadTask.clickHelper != null){
                loadTask.clickHelper.report(loadTask.adapter.config.getImpressionTrackUrls());
            }

            // The displayed state is set only when the view maps to an ad from the latest load.
            if(adView != null && loadTask.adapter.ads != null && loadTask.adapter.ads.size() > 0) {
                BannerAd ad = loadTask.adapter.searchAdByView(adView);
                if (ad != null) {
                    ad.onAdDisplayed();
                }
            }
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADClicked");
            // Click URLs are reported even when the view matches no stored ad.
            if(loadTask.clickHelper != null){
                loadTask.clickHelper.report(loadTask.adapter.config.getClickTrackUrls());
            }

            if(adView != null && loadTask.adapter.ads != null && loadTask.adapter.ads.size() > 0) {
                // On a click, the matching ad reports it (releaseView -> handleClick2).
                GdtBannerAd ad = loadTask.adapter.searchAdByView(adView);
                if (ad != null) {
                    ad.releaseView();
                }
            }
        }

        /**
         * The close, leave-application and overlay callbacks below are only logged.
         */
        @Override
        public void onADClosed(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADClosed");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADOpenOverlay");

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADCloseOverlay");
        }
    }

    /**
     * Runs on the handler after the SDK returns views and converts each one into a framework item.
     */
    private static class AdLoadedRunnable implements Runnable{
        private final NativeAdListener listener;
        private final List<NativeExpressADView> list;

        public AdLoadedRunnable(NativeAdListener listener, List<NativeExpressADView> list) {
            this.listener = listener;
            this.list = list;
        }

        @Override
        public void run() {
            //返回自定义样式的广告句柄
            Logger.info("GdtBannerAdapter", "NativeExpressAD onADLoaded： " + this.list.size());
            // Each load replaces the previous list, so searchAdByView finds only ads from the most
            // recent load. An empty SDK list results in notifyLoaded with an empty list.
            listener.loadTask.adapter.ads = new ArrayList<AdItem>();
            Logger.info("GdtBannerAdapter", "返回几条广告？答：" + this.list.size());
            for(NativeExpressADView ad : this.list){
                // The activity is passed only for video ads; image banners receive null.
                listener.loadTask.adapter.ads.add(new GdtBannerAd(listener.loadTask.adapter.config,ad,(listener.loadTask.isVideo)?listener.loadTask.activity:null));
            }
            listener.loadTask.adapter.notifyLoaded(listener.loadTask.adapter.ads);
        }
    }

    /**
     * Searches the list linearly, comparing the view with each ad's nativeAd by equals. Returns
     * null when the view is null, the list is null or empty, or no ad matches.
     */
    public final GdtBannerAd searchAdByView(NativeExpressADView adView){
        if(adView == null || ads == null || ads.size() <= 0){
            return null;
        }

        // Catching Throwable means a list item that is not a GdtBannerAd ends the search with null
        // instead of throwing.
        try {
            for (AdItem ad : ads) {
                if(adView.equals(((GdtBannerAd)ad).nativeAd)){
                    return (GdtBannerAd)ad;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null until the first AdLoadedRunnable runs. It is written on the handler thread and read by
     * the exposure and click callbacks and by searchAdByView.
     */
    public List<AdItem> ads;
}
