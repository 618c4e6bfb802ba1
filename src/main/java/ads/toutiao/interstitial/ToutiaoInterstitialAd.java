/*
 * Wraps an ad SDK full-screen video ad or express ad as an interstitial, and turns its callbacks
 * into the base class's displayed, clicked and closed events plus display and click tracking
 * reports. Each constructor takes one ad kind, copies its creative JSON into rawData by
 * reflection, and creates the tracking helper. The full-screen ad gets its interaction listener at
 * construction; the express ad gets one only when rendered or shown. showOnActivity chooses the ad
 * kind from the configured videoAdType, and renderAd can render the express ad beforehand. Both
 * install a listener on the same express ad, so the one set last receives the callbacks.
 */
package ads.toutiao.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.report.AdErrorCallback;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.InterstitialAdBase;

import sdk.ads.internal.common.AdClickHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 头条插屏广告：支持头条全屏广告和模版广告
 */
public class ToutiaoInterstitialAd extends InterstitialAdBase {

    /**
     * Set only by the full-screen constructor; it stays null when the instance wraps an express
     * ad.
     */
    public TTFullScreenVideoAd fullScreenAd;

    /**
     * Set only by the express constructor; it stays null for full-screen instances.
     */
    public TTNativeExpressAd expressAd;

    /**
     * Assigned in both constructors before any listener uses it, so the null checks in the
     * callbacks always pass here; it posts the configured display and click tracking URLs.
     */
    public final AdClickHelper adListener;

    public ToutiaoInterstitialAd(Context context, AdConfig vendorConfig, TTFullScreenVideoAd fullScreenAd) {
        super(vendorConfig);
        this.fullScreenAd = fullScreenAd;
        // A reflection failure is only logged, so construction still succeeds, and rawData is not
        // set by this call.
        extractFullScreenRawData();
        adListener = new AdClickHelper(context);
        // Wired here rather than at show time, so display, click and close events reach the base
        // class once showFullScreenVideoAd runs; onVideoComplete and onSkippedVideo are only
        // logged and raise no event.
        this.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (adListener != null) {
                    // The display tracking URL is posted before the base class hears of the
                    // display.
                    adListener.report(getVendorConfig().getDisplayTrackUrl());
                }
                Logger.info("AcbToutiaoInterstitialAd", "onAdShow");
                onAdDisplayed();
            }

            @Override
            public void onAdVideoBarClick() {
                if (adListener != null) {
                    adListener.report(getVendorConfig().getClickTrackUrl());
                }
                Logger.info("AcbToutiaoInterstitialAd", "onAdVideoBarClick");
                onAdClicked();
            }

            @Override
            public void onAdClose() {
                Logger.info("AcbToutiaoInterstitialAd", "onAdClose");
                // Closing notifies only the base class; no tracking URL is posted.
                onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                Logger.info("AcbToutiaoInterstitialAd", "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Logger.info("AcbToutiaoInterstitialAd", "onSkippedVideo");
            }
        });
        // downloadListener is already assigned here because instance field initializers run right
        // after super(), before this constructor body.
        fullScreenAd.setDownloadListener(downloadListener);
    }

    public ToutiaoInterstitialAd(Context context, AdConfig vendorConfig, TTNativeExpressAd expressAd) {
        super(vendorConfig);
        this.expressAd = expressAd;
        // No interaction listener is attached yet; renderAd or showOnActivity sets it.
        extractExpressRawData();
        adListener = new AdClickHelper(context);
    }

    @Override
    public void showOnActivity(Activity activity) {
        AdErrorCallback showError;
        if (activity != null) {
            // This config value alone picks the path: the four interstitial variants use the
            // express ad, and any other value uses the full-screen ad. For example,
            // "interstitial1x1" with expressAd null reports "Ad is null" without trying
            // fullScreenAd.
            String videoAdType = ConfigUtil.getString(getVendorConfig().getConfigMap(), "interstitial", "videoAdType");
            if (videoAdType.equals("interstitial") || videoAdType.equals("interstitial2x3") || videoAdType.equals("interstitial1x1") || videoAdType.equals("interstitial3x2")) {
                if (expressAd != null) {
                    // Replaces any listener renderAd installed, so render results reported after
                    // this point are ignored.
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            Logger.info("AcbToutiaoInterstitialAd", "onAdDismiss");
                            onAdClosed();
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            if (adListener != null) {
                                adListener.report(getVendorConfig().getClickTrackUrl());
                            }
                            Logger.info("AcbToutiaoInterstitialAd", "onAdClicked");
                            // The outer class name is needed because this listener's own
                            // onAdClicked(View, int) would otherwise shadow the base class method.
                            ToutiaoInterstitialAd.this.onAdClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (adListener != null) {
                                adListener.report(getVendorConfig().getDisplayTrackUrl());
                            }
                            Logger.info("AcbToutiaoInterstitialAd", "onAdShow");
                            onAdDisplayed();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }
                    });
                    expressAd.setDownloadListener(downloadListener);
                    expressAd.showInteractionExpressAd(activity);
                    return;
                }
            } else if (fullScreenAd != null) {
                // Display, click and close events for this path come through the listener attached
                // in the constructor.
                fullScreenAd.showFullScreenVideoAd(activity);
                return;
            }
            // Reached when the ad kind chosen above is null; both failure cases end in
            // notifyDisplayFailed instead of throwing.
            showError = AdErrors.createSimpleError("AcbToutiaoInterstitialAd", "Ad is null");
        } else {
            showError = AdErrors.createSimpleError("AcbToutiaoInterstitialAd", "Host activity should not be null");
        }
        notifyDisplayFailed(showError);
    }

    /**
     * Renders the express ad and runs onRenderSuccess or onRenderFailed from the SDK's render
     * callbacks. Either Runnable may be null. With no express ad, the failure callback runs at
     * once on the calling thread. This listener only logs show, click and dismiss, so those reach
     * the base class only after showOnActivity replaces it.
     */
    public void renderAd(final Runnable onRenderSuccess, final Runnable onRenderFailed) {
        if (expressAd == null) {
            if (onRenderFailed != null) {
                onRenderFailed.run();
            }
            return;
        }
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Logger.info("AcbToutiaoInterstitialAd", "onAdDismiss");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("AcbToutiaoInterstitialAd", "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("AcbToutiaoInterstitialAd", "onAdShow");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("AcbToutiaoInterstitialAd", "onRenderSuccess");
                if (onRenderSuccess != null) {
                    onRenderSuccess.run();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info("AcbToutiaoInterstitialAd", "onRenderFail");
                if (onRenderFailed != null) {
                    onRenderFailed.run();
                }
            }
        });
        // Results arrive through onRenderSuccess or onRenderFail of the listener set just above.
        expressAd.render();
    }

    /**
     * Shared by both ad kinds; every callback only logs at debug level and changes no state.
     */
    public final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoInterstitialAd", "下载中回调: fileName: " + fileName + "appName: " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoInterstitialAd", "下载暂停回调");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoInterstitialAd", "下载失败回调");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoInterstitialAd", "下载完成回调");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.debug("AcbToutiaoInterstitialAd", "安装完成回调");
        }

        @Override
        public void onIdle() {
            Logger.debug("AcbToutiaoInterstitialAd", "绑定下载监听回调");
        }
    };

    /**
     * Reads field b of the full-screen ad. It then calls the static method a of a class loaded
     * through the same class loader, passing the tag "fullscreen_interstitial_ad", reads that
     * result's model field, and stores the model's mExtra JSON in rawData. getDeclaredField looks
     * only at the runtime class, not its superclasses. Any missing member, null link or wrong type
     * throws; the exception is caught and logged, and rawData is left unchanged.
     */
    public final void extractFullScreenRawData() {
        try {
            Field field = fullScreenAd.getClass().getDeclaredField("b");
            field.setAccessible(true);
            Object valueAd = field.get(fullScreenAd);

            Class loader = valueAd.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method method = loader.getMethod("a", String.class, valueAd.getClass(), JSONObject.class);
            Object bObject = method.invoke(null, "fullscreen_interstitial_ad", valueAd, null);

            Field modelField = bObject.getClass().getDeclaredField("model");
            modelField.setAccessible(true);
            Object model = modelField.get(bObject);

            Field field2 = model.getClass().getDeclaredField("mExtra");
            field2.setAccessible(true);
            rawData = (JSONObject) field2.get(model);

            Logger.info("AcbToutiaoInterstitialAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoInterstitialAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    /**
     * Same chain as extractFullScreenRawData, but it starts from field c of the express ad and
     * passes the tag "interaction".
     */
    public final void extractExpressRawData() {
        try {
            Field field = expressAd.getClass().getDeclaredField("c");
            field.setAccessible(true);
            Object valueAd = field.get(expressAd);

            Class loader = valueAd.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method method = loader.getMethod("a", String.class, valueAd.getClass(), JSONObject.class);
            Object bObject = method.invoke(null, "interaction", valueAd, null);

            Field modelField = bObject.getClass().getDeclaredField("model");
            modelField.setAccessible(true);
            Object model = modelField.get(bObject);

            Field field2 = model.getClass().getDeclaredField("mExtra");
            field2.setAccessible(true);
            rawData = (JSONObject) field2.get(model);

            Logger.info("AcbToutiaoInterstitialAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoInterstitialAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void doRelease() {
        // The base release runs first; then the express ad's SDK resources are freed, and the null
        // check skips this step for full-screen instances.
        super.doRelease();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
