/*
 * Adapts a Toutiao TTNativeExpressAd into a BannerAd, with two constructors for two ways of being
 * built. The first takes a view that has already been made, keeps it in cachedView, and reads raw
 * material data through the embedded-ad path. The second takes a flag that picks one of two
 * reflection readers and forces the express view to MATCH_PARENT. Both constructors make an
 * AdClickHelper and attach a listener. On click it reports the vendor's click tracking URLs and
 * then notifies the base class; on show it reports the impression URLs and then calls
 * onAdDisplayed. createBannerView returns either the cached view or a freshly rendered one, and in
 * both cases wires dislike handling. doRelease destroys the SDK ad later, on a posted task.
 */
package app.ad.toutiao.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.ActivityTracker;
import ads.init.DislikeDialog;
import ad.model.AdConfig;
import ad.model.BannerAd;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class ToutiaoBannerAd extends BannerAd {

    /**
     * Every download callback only logs; none changes state or notifies the base class.
     */
    public final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            Logger.debug("AcbToutiaoBannerAd", "绑定下载监听回调");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String name, String desc) {
            Logger.debug("AcbToutiaoBannerAd", "下载中回调: fileName: " + name + "appName: " + desc);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String name, String desc) {
            Logger.debug("AcbToutiaoBannerAd", "下载暂停回调");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String name, String desc) {
            Logger.debug("AcbToutiaoBannerAd", "下载失败回调");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoBannerAd", "下载完成回调");
        }

        @Override
        public void onInstalled(String name, String desc) {
            Logger.debug("AcbToutiaoBannerAd", "安装完成回调");
        }
    };
    public final AdClickHelper trackingHelper;

    public TTNativeExpressAd expressAd;

    /**
     * Only the first constructor sets this to true. In the second it stays false, so
     * createBannerView always renders there.
     */
    public boolean useCachedView;
    public View cachedView;

    public ToutiaoBannerAd(Context context, AdConfig adConfig, View view, TTNativeExpressAd expressAd) {
        super(adConfig);
        useCachedView = true;
        this.cachedView = view;
        this.expressAd = expressAd;
        trackingHelper = new AdClickHelper(context);

        // expressAd is assigned before this call because the parser starts from
        // expressAd.getClass().
        parseEmbeddedRawData();

        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (trackingHelper != null) {
                    // The click tracking URLs are reported before notifyAdClicked, so tracking
                    // fires even if a base-class listener throws.
                    trackingHelper.report(getVendorConfig().getClickTrackUrls());
                }
                Logger.log("AcbToutiaoBannerAdonAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdDismiss() {
                Logger.log("AcbToutiaoBannerAdonAdDismiss");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (trackingHelper != null) {
                    trackingHelper.report(getVendorConfig().getImpressionTrackUrls());
                }
                Logger.log("AcbToutiaoBannerAdonAdShow");
                onAdDisplayed();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure is only logged and no failure event is raised.
                Logger.log("AcbToutiaoBannerAdonError ====> errorCode = " + i + " errorMsg = " + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        expressAd.setDownloadListener(downloadListener);
    }

    public ToutiaoBannerAd(Context context, AdConfig adConfig, TTNativeExpressAd expressAd, boolean b) {
        super(adConfig);
        this.expressAd = expressAd;
        // true reads the field c from the ad's own runtime class, and false first walks up to the
        // banner class before reading it.
        if (b) {
            parseSelfRawData();
        } else {
            parseBannerRawData();
        }
        trackingHelper = new AdClickHelper(context);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (trackingHelper != null) {
                    trackingHelper.report(getVendorConfig().getClickTrackUrls());
                }
                Logger.info("AcbToutiaoBannerAd", "onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdShow(View view, int i) {
                if (trackingHelper != null) {
                    trackingHelper.report(getVendorConfig().getImpressionTrackUrls());
                }
                Logger.info("AcbToutiaoBannerAd", "onAdShow");
                onAdDisplayed();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.info("AcbToutiaoBannerAd", "onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.info("AcbToutiaoBannerAd", "onRenderSuccess");
            }
        });

        expressAd.setDownloadListener(downloadListener);

        // The layout params are set back on the view because a freshly made LayoutParams object,
        // or a changed one, has no effect until setLayoutParams is called.
        ViewGroup.LayoutParams layoutParams = this.expressAd.getExpressAdView().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.expressAd.getExpressAdView().setLayoutParams(layoutParams);
    }

    /**
     * Wires what happens when the user dislikes the ad, using the activity that ActivityTracker
     * reports as current. In both modes choosing a reason calls notifyAdClosed.
     */
    public final void setupDislike(TTNativeExpressAd ad, boolean useDialog) {
        if (useDialog) {
            List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
            // With no filter words the method returns before building a dialog, so this ad gets no
            // dislike handling at all.
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(ActivityTracker.getCurrentActivity(), filterWords);
            dislikeDialog.setCallback(new DislikeDialog.DislikeCallback() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    Logger.info("AcbToutiaoBannerAd", "onItemClick");
                    notifyAdClosed();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            // In the SDK callback mode only onSelected closes the ad; onCancel and onShow just
            // log.
            ad.setDislikeCallback(ActivityTracker.getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Logger.info("AcbToutiaoBannerAd", "onSelected");
                    notifyAdClosed();
                }

                @Override
                public void onCancel() {
                    Logger.info("AcbToutiaoBannerAd", "onCancel");
                }

                @Override
                public void onShow() {
                    Logger.info("AcbToutiaoBannerAd", "onShow");
                }
            });
        }
    }

    // Reads the raw material JSON out of the SDK's internal objects via reflection
    public final void parseBannerRawData() {
        try {
            Class<?> cls = expressAd.getClass();
            // The loop climbs until it finds the class with this exact name. If no class in the
            // chain matches, getSuperclass eventually returns null, and the next getName call
            // throws a NullPointerException, which the catch below handles.
            while (!cls.getName().equals("com.bytedance.sdk.openadsdk.core.bannerexpress.b")) {
                cls = cls.getSuperclass();
            }
            Field fieldC = cls.getDeclaredField("c");
            fieldC.setAccessible(true);
            Object objNativeExpressADView = fieldC.get(expressAd);

            // The class is loaded through the same loader that loaded the field's value, so it
            // resolves in the same loader as the SDK's own classes.
            ClassLoader clsLoader = objNativeExpressADView.getClass().getClassLoader();
            Class<?> cls_TTNum = clsLoader.loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            // getMethod matches parameter types exactly, so the lookup uses the runtime class of
            // the field value. Only public methods are found this way.
            Method methodA = cls_TTNum.getMethod("a", String.class, objNativeExpressADView.getClass(), JSONObject.class);
            // The receiver is null, so method a must be static; an instance method would throw
            // here.
            Object objTTNum = methodA.invoke(null, "banner_ad", objNativeExpressADView, null);

            Field fieldModel = objTTNum.getClass().getDeclaredField("model");
            fieldModel.setAccessible(true);
            Object objModel = fieldModel.get(objTTNum);

            Field fieldMExtra = objModel.getClass().getDeclaredField("mExtra");
            fieldMExtra.setAccessible(true);
            // A non-JSONObject value throws a ClassCastException, which is caught. A null value is
            // stored, and the log line below then reports false.
            rawData = (JSONObject) fieldMExtra.get(objModel);
            Logger.info("AcbToutiaoBannerAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoBannerAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    public final void parseEmbeddedRawData() {
        try {
            Class<?> cls = expressAd.getClass();
            // The same walk as in parseBannerRawData, but it stops at a different class name and
            // passes the tag "embeded_ad".
            while (!cls.getName().equals("com.bytedance.sdk.openadsdk.core.nativeexpress.t")) {
                cls = cls.getSuperclass();
            }
            Field fieldC = cls.getDeclaredField("c");
            fieldC.setAccessible(true);
            Object objNativeExpressADView = fieldC.get(expressAd);

            ClassLoader clsLoader = objNativeExpressADView.getClass().getClassLoader();
            Class<?> cls_TTNum = clsLoader.loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method methodA = cls_TTNum.getMethod("a", String.class, objNativeExpressADView.getClass(), JSONObject.class);
            Object objTTNum = methodA.invoke(null, "embeded_ad", objNativeExpressADView, null);

            Field fieldModel = objTTNum.getClass().getDeclaredField("model");
            fieldModel.setAccessible(true);
            Object objModel = fieldModel.get(objTTNum);

            Field fieldMExtra = objModel.getClass().getDeclaredField("mExtra");
            fieldMExtra.setAccessible(true);
            rawData = (JSONObject) fieldMExtra.get(objModel);
            Logger.info("AcbToutiaoBannerAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoBannerAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    public final void parseSelfRawData() {
        try {
            // Unlike the other two readers, this one does no superclass walk. Field c must be
            // declared directly on the runtime class of expressAd, or getDeclaredField throws.
            Field fieldC = expressAd.getClass().getDeclaredField("c");
            fieldC.setAccessible(true);
            Object objNativeExpressADView = fieldC.get(expressAd);

            ClassLoader clsLoader = objNativeExpressADView.getClass().getClassLoader();
            Class<?> cls_TTNum = clsLoader.loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method methodA = cls_TTNum.getMethod("a", String.class, objNativeExpressADView.getClass(), JSONObject.class);
            Object objTTNum = methodA.invoke(null, "embeded_ad", objNativeExpressADView, null);

            Field fieldModel = objTTNum.getClass().getDeclaredField("model");
            fieldModel.setAccessible(true);
            Object objModel = fieldModel.get(objTTNum);

            Field fieldMExtra = objModel.getClass().getDeclaredField("mExtra");
            fieldMExtra.setAccessible(true);
            rawData = (JSONObject) fieldMExtra.get(objModel);
            Logger.info("AcbToutiaoBannerAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoBannerAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }

    }

    @Override
    public void doRelease() {
        super.doRelease();

        // The SDK cleanup runs later, on ThreadManager's handler. Until then expressAd and
        // cachedView still hold their values, so code running right after doRelease can still see
        // them.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }

                if (cachedView != null) {
                    cachedView = null;
                }
            }
        });
    }

    @Override
    public View createBannerView(Context context) {
        // The cached view is returned without calling render, because the first constructor
        // received it already built.
        if (useCachedView && cachedView != null) {
            try {
                // Any error from setupDislike is swallowed on both paths, so a dislike failure
                // never keeps the view from being returned.
                setupDislike(expressAd, true);
            } catch (Throwable ignore) {
            }
            return cachedView;
        }

        // render is called on every uncached request, and the view returned below is the SDK's
        // express view.
        expressAd.render();
        try {
            setupDislike(expressAd, true);
        } catch (Throwable ignore) {
        }

        return expressAd.getExpressAdView();
    }
}
