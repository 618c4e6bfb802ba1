package net.vallara.ads.adadapter.KuaishouInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.KuaishouInit;
import app.ads.kuaishou.interstitial.KuaishouInterstitialAd;

/**
 * Loads a Kuaishou interstitial for the placement's first id (KUAISHOUINTERSTITIAL) as the
 * vendor entry's videoAdType names it: "fullscreen" a full-screen video, "draw" a draw ad shown
 * by KuaishouInterstitialActivity, else an interstitial; each wrapped as KuaishouInterstitialAd.
 */
public class KuaishouInterstitialAdapter extends BaseAdapter {

    public KuaishouInterstitialAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        KuaishouInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    private void deliver(KuaishouInterstitialAd ad) {
        List<KuaishouInterstitialAd> result = new ArrayList<>();
        result.add(ad);
        notifyLoaded(result);
    }

    private void noFill() {
        notifyLoadFailed(AdErrors.createSimpleError("KuaishouInterstitial", "No fill"));
    }

    @Override
    public void onLoad() {
        long posId;
        try {
            posId = Long.parseLong(config.getPlacementIds()[0]);
        } catch (Throwable e) {
            Logger.warn("Kuaishou Interstitial Adapter onLoad() must have a numeric plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        KsScene scene = new KsScene.Builder(posId).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        String videoAdType = ConfigUtil.getString(config.getConfigMap(), "interstitial", "videoAdType");
        onLoadStarted();
        if (videoAdType.equals("fullscreen")) {
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                public void onError(int code, String msg) {
                    notifyLoadFailed(AdErrors.createVendorError("KuaishouInterstitial", code, msg));
                }

                public void onRequestResult(int count) {
                }

                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        noFill();
                    } else {
                        deliver(new KuaishouInterstitialAd(config, ads.get(0)));
                    }
                }
            });
        } else if (videoAdType.equals("draw")) {
            loadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                public void onError(int code, String msg) {
                    notifyLoadFailed(AdErrors.createVendorError("KuaishouInterstitial", code, msg));
                }

                public void onDrawAdLoad(List<KsDrawAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        noFill();
                    } else {
                        deliver(new KuaishouInterstitialAd(config, ads.get(0)));
                    }
                }
            });
        } else {
            loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                public void onError(int code, String msg) {
                    notifyLoadFailed(AdErrors.createVendorError("KuaishouInterstitial", code, msg));
                }

                public void onRequestResult(int count) {
                }

                public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        noFill();
                    } else {
                        deliver(new KuaishouInterstitialAd(config, ads.get(0)));
                    }
                }
            });
        }
    }
}
