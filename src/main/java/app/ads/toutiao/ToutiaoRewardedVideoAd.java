/*
 * Wraps a Toutiao rewarded video as a FullScreenAdBase. The constructor first tries to pull the
 * ad's raw JSON out of SDK internals, then attaches the interaction and download listeners and
 * creates the helper that fires tracking URLs. onShow hands the activity to the SDK. Interaction
 * events become displayed, click, close, reward and display-failure notices, and impressions and
 * clicks also report the vendor config's tracking URLs. Download progress is forwarded only for
 * the active, finished and installed stages.
 */
package app.ads.toutiao;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.FullScreenAdBase;
import ad.report.Logger;
import sdk.ads.internal.common.AdClickHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ToutiaoRewardedVideoAd extends FullScreenAdBase{
    public AdClickHelper adInstance;
    public TTRewardVideoAd rewardVideoAd;

    public ToutiaoRewardedVideoAd(Context context, AdConfig config, TTRewardVideoAd ad) {
        super(config);
        rewardVideoAd = ad;
        // loadRawData runs before any listener is set and catches its own failures, so a
        // reflection error never stops construction.
        loadRawData();
        // Field initializers have already run, so interactionListener and downloadListener are
        // non-null when passed here.
        rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        rewardVideoAd.setShowDownLoadBar(true);
        rewardVideoAd.setDownloadListener(downloadListener);

        // The helper is created last, so a callback arriving before this line skips tracking
        // reports because of the adInstance null checks.
        adInstance = new AdClickHelper(context);

    }

    @Override
    protected void onShow(Activity activity) {
        if (rewardVideoAd != null){
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
    public TTRewardVideoAd.RewardAdInteractionListener interactionListener =new TTRewardVideoAd.RewardAdInteractionListener() {
        // The reward is granted once, by whichever of the two callbacks comes first.
        public boolean rewarded = false;

        @Override
        public void onAdShow(){
            Logger.info("AcbToutiaoRewardedVideoAd", "onAdShow");
            notifyDisplayed();
            if(adInstance!=null){
                // Impression URLs are reported on every onAdShow, so each show of the ad reports
                // them again.
                adInstance.report(getVendorConfig().getImpressionTrackUrls());
            }
        }


        @Override
        public void onAdVideoBarClick() {
            Logger.info("AcbToutiaoRewardedVideoAd", "onAdVideoBarClick");
            notifyClick(ToutiaoRewardedVideoAd.this);
            if(adInstance!=null){
                // Click URLs are reported on each bar click, after the base class is notified.
                adInstance.report(getVendorConfig().getClickTrackUrls());
            }
        }

        @Override
        public void onAdClose() {
            Logger.info("AcbToutiaoRewardedVideoAd", "onAdClose");
            notifyClosed(ToutiaoRewardedVideoAd.this);
        }

        @Override
        public void onVideoComplete() {
            Logger.info("AcbToutiaoRewardedVideoAd", "onVideoComplete");
            if (!rewarded){
                rewarded = true;
                ToutiaoRewardedVideoAd.this.notifyRewarded();
            }
        }

        @Override
        public void onVideoError() {
            Logger.info("AcbToutiaoRewardedVideoAd", "onVideoError");
            // A video error is reported only as a display failure. It does not touch the reward
            // flag.
            notifyDisplayFailed(AdErrors.createSimpleError("Toutiao rewardedvideo", "Video Display Failed"));
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName ,int errorerCode,String errorMsg) {
            Logger.info("AcbToutiaoRewardedVideoAd", "onRewardVerify" +rewardVerify+"is"+ errorerCode+errorMsg);
            if (!rewarded){
                rewarded = true;
                // This path and onVideoComplete both end in notifyRewarded(). The static
                // helper only forwards to it.
                notifyRewardVerified(ToutiaoRewardedVideoAd.this);
    }

        }


        @Override
        public void onSkippedVideo() {
        }



    };
    /**
     * Idle, paused and failed events are only logged. Active, finished and installed events are
     * passed on with file and app names, and the byte counts are dropped.
     */
    public TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "绑定下载监听回调");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName , String appName) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "下载中回调");
            notifyDownloadActive(fileName , appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName , String appName) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "下载暂停回调");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName , String appName) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "下载失败回调");
        }

        @Override

        public void onDownloadFinished(long totalBytes, String fileName , String appName) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "下载完成回调");
            notifyDownloadFinished(fileName , appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "安装完成回调");
            notifyInstalled(fileName , appName);
        }
    };


    public static void notifyClick(ToutiaoRewardedVideoAd instance) {
        instance.onAdClicked();
    }

    public static void notifyClosed(ToutiaoRewardedVideoAd instance) {
        instance.onAdClosed();
    }
    public static void notifyRewardVerified(ToutiaoRewardedVideoAd instance){
        instance.notifyRewarded();
    };

    // Reads the ad's raw material JSON out of the SDK's internal objects via reflection.
    public final void loadRawData() {
        try {
            // The chain reads the ad's field "b" and passes it to a static method "a" of an SDK
            // class. It then reads "model" from that result and takes "mExtra" from the model as
            // the JSON. A renamed field, class or method ends in the catch below.
            Field b_field = rewardVideoAd.getClass().getDeclaredField("b");
            b_field.setAccessible(true);
            Object adData = b_field.get(rewardVideoAd);
            // The SDK class is loaded through the loader of the data object's own class, so it
            // resolves in the same loader as the SDK objects.
            ClassLoader classLoader = adData.getClass().getClassLoader();
            Class bClass = classLoader.loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Class aNClass = adData.getClass();
            // The parameter types must match exactly: a String, the runtime class of the data
            // object, and a JSONObject.
            Method m = bClass.getMethod("a", String.class,aNClass, JSONObject.class);
            // The receiver is null because the method is called as static. The string and the null
            // JSON argument are passed as they stand.
            Object bObject = m.invoke(null, "rewarded_video",adData, null);
            Field mode_field = bObject.getClass().getDeclaredField("model");
            mode_field.setAccessible(true);
            Object adModel = mode_field.get(bObject);
            Field extra_field = adModel.getClass().getDeclaredField("mExtra");
            extra_field.setAccessible(true);
            // A value that is not a JSONObject throws ClassCastException, which is caught below.
            // In that case rawData keeps whatever it held before.
            rawData = (JSONObject) extra_field.get(adModel);
            Logger.info("AcbToutiaoRewardedVideoAd", "golden : rawData end : " + (rawData != null));

        } catch (Exception e) {
            Logger.info("AcbToutiaoRewardedVideoAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }
    @Override
    public void doRelease() {
        // Only the base release runs. rewardVideoAd and adInstance keep their references.
        super.doRelease();
    }
}
