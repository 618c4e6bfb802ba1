/*
 * Wraps one splash ad loaded by the bytedance open-ad SDK so that the ad framework can show it and
 * be told of its lifecycle. The constructor stores the SDK ad, copies the ad's raw JSON into the
 * inherited rawData through reflection, and then builds the tracking reporter. onShow adds the
 * SDK's splash view to the caller's container and registers the SDK callbacks. Clicks and
 * impressions hit the vendor config's tracking URLs before the framework is notified, and both
 * skip and time-over end in onAdClosed. Download events are only logged.
 */
package net.vallara.ads.adadapter.ToutiaoSplashAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.AdConfig;
import ad.model.SplashAdapter;
import ad.report.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class AcbToutiaoSplashAd extends SplashAdapter {

    /**
     * Public and not final; if it is null, onShow adds no view and registers no listener, so the
     * framework receives no callbacks.
     */
    public TTSplashAd splashAd;
    public final AdClickHelper reporter;

    /**
     * A single listener instance, attached in onShow; each callback only writes a verbose log
     * line, so download progress never reaches the framework.
     */
    public final TTAppDownloadListener downloadListener = new  TTAppDownloadListener(){
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.verbose("AcbToutiaoSplashAd", "下载中回调: fileName: " + fileName + "appName: " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.verbose("AcbToutiaoSplashAd", "下载暂停回调");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.verbose("AcbToutiaoSplashAd", "下载失败回调");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.verbose("AcbToutiaoSplashAd", "下载完成回调");
        }

        @Override
        public void onIdle() {
            Logger.verbose("AcbToutiaoSplashAd", "绑定下载监听回调");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.verbose("AcbToutiaoSplashAd", "安装完成回调");
        }
    };


    public AcbToutiaoSplashAd(Context context, AdConfig charging, TTSplashAd splashAd) {
        super(charging);
        this.splashAd = splashAd;
        // Runs after splashAd is assigned, because the reflection starts from it; a null ad makes
        // getClass throw, which the catch absorbs.
        loadRawData();
        this.reporter = new AdClickHelper(context);
    }

    // Reads the ad's raw material JSON out of the SDK's internals via reflection
    public final void loadRawData(){
        // Walks SDK-internal members in a fixed chain (field "e", static method "a", field
        // "model", field "mExtra"); any missing member, failed call or bad cast lands in the
        // catch, leaving rawData unset while the ad stays usable.
        try {
            Field npe1 = splashAd.getClass().getDeclaredField("e");
            npe1.setAccessible(true);
            Object npe2 = npe1.get(splashAd);
            // Uses the class loader of the object just read, so the helper class is resolved where
            // that object's class lives.
            Class<?> modelLoader = npe2.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method method = modelLoader.getMethod("a", String.class, npe2.getClass(), JSONObject.class);
            // The receiver is null because the method is invoked as a static one, and the JSON
            // argument is passed as null.
            Object googleAdModel = method.invoke(null, "splash_ad", npe2, null);
            Field f_google_model = googleAdModel.getClass().getDeclaredField("model");
            f_google_model.setAccessible(true);
            Object google_model = f_google_model.get(googleAdModel);
            Field f_mExtra = google_model.getClass().getDeclaredField("mExtra");
            f_mExtra.setAccessible(true);
            rawData = (JSONObject) f_mExtra.get(google_model);
            // A null mExtra is not treated as an error here; the log only records whether JSON was
            // found.
            Logger.info("AcbToutiaoSplashAd","golden : rawData end : " + (rawData != null));
        } catch (Exception e){
            Logger.info("AcbToutiaoSplashAd", "golden : rawData error" + e.getMessage());
            Logger.debug("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void doRelease() {
        // Adds no cleanup of its own; splashAd and the listeners stay referenced.
        super.doRelease();
    }

    @Override
    public void onShow(Activity activity, ViewGroup viewGroup) {
        if (splashAd != null) {
            // The view is added before the listener is set, and viewGroup must not be null.
            viewGroup.addView(splashAd.getSplashView());
            splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if(reporter != null){
                        // Tracking URLs are reported before the framework callback below, for
                        // clicks as for impressions.
                        reporter.report(getVendorConfig().getClickTrackUrls());
                    }
                    Logger.info("AcbToutiaoSplashAd","onAdClicked");
                    // qualified because this listener's onAdClicked(View, int) hides the outer method
                    AcbToutiaoSplashAd.this.onAdClicked();
                }

                @Override
                public void onAdShow(View view, int i) {
                    if(reporter != null){
                        reporter.report(getVendorConfig().getImpressionTrackUrls());
                    }
                    Logger.info("AcbToutiaoSplashAd","onAdShow");
                    // Called once for each SDK onAdShow callback.
                    onAdDisplayed();
                }

                @Override
                public void onAdSkip() {
                    Logger.info("AcbToutiaoSplashAd","onAdSkip");
                    // Skip and time-over (next method) both map to onAdClosed, so the framework
                    // cannot tell them apart.
                    onAdClosed();
                }

                @Override
                public void onAdTimeOver() {
                    Logger.info("AcbToutiaoSplashAd","onAdTimeOver");
                    onAdClosed();
                }
            });
            // Set again on every onShow call, always with the same shared listener.
            splashAd.setDownloadListener(downloadListener);
        }
    }
}
