/*
 * Loads one Kuaishou banner for the framework, choosing the SDK request from the config entry
 * "banner" / "materialType". The value "banner" requests a draw ad, "native" requests a config
 * feed ad, and any other value fails. onLoad checks the placement id and vendor availability on
 * the calling thread. It then posts the request to the ThreadManager handler, where the placement
 * id is parsed as a long position id. Both SDK listeners are shared fields. Each wraps the first
 * returned ad in a KuaishouBannerAd and reports it, or else reports no fill or the vendor error.
 */
package net.vallara.ads.adadapter.KuaishouBannerAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.KuaishouInit;
import app.ads.kuaishou.banner.KuaishouBannerAd;

import java.util.ArrayList;
import java.util.List;

public class KuaishouBannerAdapter extends BaseAdapter {

    /**
     * Only the first draw ad is wrapped and any extra ads are dropped; a null or empty list is
     * reported as "No fill".
     */
    public KsLoadManager.DrawAdListener drawListener = new KsLoadManager.DrawAdListener() {
        @Override
        public void onDrawAdLoad(List<KsDrawAd> list) {
            if (list != null && list.size() != 0) {
                KsDrawAd ksDrawAd = list.get(0);
                KuaishouBannerAd bannerAd = new KuaishouBannerAd(config, ksDrawAd);
                List<KuaishouBannerAd> resultList = new ArrayList<>();
                resultList.add(bannerAd);
                KuaishouBannerAdapter.this.notifyLoaded(resultList);
            } else {
                KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("KuaishouBanner", "No fill"));
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Logs the SDK's code and message and passes them on unchanged as a vendor error.
            Logger.log("Kuaishou Banner onError ====> errorCode = " + code + " errorMsg = " + msg);
            KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createVendorError("KuaishouBanner", code, msg));
        }
    };

    /**
     * Same handling as drawListener, but it wraps a KsFeedAd and is used when materialType is
     * "native".
     */
    public KsLoadManager.FeedAdListener feedListener = new KsLoadManager.FeedAdListener() {
        @Override
        public void onError(int code, String msg) {
            Logger.log("Kuaishou Banner onError ====> errorCode = " + code + " errorMsg = " + msg);
            KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createVendorError("KuaishouBanner", code, msg));
        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            if (list != null && list.size() != 0) {
                KsFeedAd ksFeedAd = list.get(0);
                KuaishouBannerAd bannerAd = new KuaishouBannerAd(config, ksFeedAd);
                List<KuaishouBannerAd> resultList = new ArrayList<>();
                resultList.add(bannerAd);
                KuaishouBannerAdapter.this.notifyLoaded(resultList);
            } else {
                KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("KuaishouBanner", "No fill"));
            }
        }

    };

    public KuaishouBannerAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Always returns true; readiness is checked through isSdkInitialized.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        KuaishouInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // A missing placement id fails with code 15, and an unavailable vendor fails with code 14.
        // Both are reported synchronously, before anything is posted.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Kuaishou Banner Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        // The SDK request is built and issued on the ThreadManager handler, so the load and error
        // callbacks follow a post and not the caller's stack.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
                // The material type is read from the nested "banner" object in the config map.
                String materialType = ConfigUtil.getString(config.getConfigMap(), "banner", "materialType");
                KsScene ksScene = null;
                try {
                    // For example "12345" becomes position id 12345L, while "abc" throws, the
                    // catch reports the message as a simple error, and ksScene stays null.
                    long positionId = Long.parseLong(config.getPlacementIds()[0]);
                    ksScene = new KsScene.Builder(positionId).build();
                } catch (Throwable t) {
                    Logger.log("kuaishou Banner Long.parseLong ====> errorMsg = " + t.getMessage());
                    KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("KuaishouBanner", t.getMessage()));
                }
                // Stops after a parse failure, which has already been reported.
                if (ksScene == null) {
                    return;
                }
                if (materialType.equals("banner")) {
                    ksLoadManager.loadDrawAd(ksScene, drawListener);
                } else if (materialType.equals("native")) {
                    ksLoadManager.loadConfigFeedAd(ksScene, feedListener);
                } else {
                    KuaishouBannerAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("KuaishouBanner", "materialType error"));
                    return;
                }
                // Reached only when a request was actually issued; the unknown-type branch returns
                // before it.
                onLoadStarted();
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

}
