/*
 * Loads one Kuaishou splash screen ad and reports it to BaseAdapter as a one-element list of
 * AcbKuaishouSplashAd. onLoad first checks, on the caller's thread, that an app id is configured
 * and a placement id exists. It then posts the rest to the ThreadManager handler, which checks the
 * context and KuaishouInit state before parsing the placement and calling the SDK. The SDK
 * listener turns errors and unusable ads into load failures, and static helpers forward each
 * result to notifyLoadFailed or notifyLoaded.
 */
package net.vallara.ads.adadapter.KuaishouSplashAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import ads.init.KuaishouInit;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.model.config.AdConfigReader;
import ad.report.AdErrorCallback;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class KuaishouSplashAdapter extends BaseAdapter {

    public KuaishouSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Always returns true without using the context; setup goes through initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        KuaishouInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void onLoad() {

        // The app id is read from the adAdapter, kuaishousplash, appid entry of AdConfigReader; a
        // null or empty value fails with code 15, and so does a missing placement.
        if (TextUtils.isEmpty(AdConfigReader.getValue("", "adAdapter", "kuaishousplash", "appid"))) {
            Logger.warn("Kuaishou Splash Adapter onLoad() must have appId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        if (getConfig().getPlacementIds().length <= 0) {
            Logger.warn("Kuaishou Splash Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                // The context is read only when the handler runs, so it is checked here; a null
                // context fails the load with code 23.
                if (KuaishouSplashAdapter.this.getContext() == null) {
                    reportNoContext(KuaishouSplashAdapter.this, AdErrors.createErrorForCode(23));
                    return;
                }

                Logger.info("KuaishouAdCommon.isAlreadyInit()   " + KuaishouInit.isInitialized());

                // Unlike the rewarded adapter, loading stops with an init error when KuaishouInit
                // reports it is not initialized, and the SDK is never called.
                if (!KuaishouInit.isInitialized()) {
                    reportNotInitialized(KuaishouSplashAdapter.this, AdErrors.createInitError(getConfig().getVendorName()));
                    return;
                }

                long posId;
                try {
                    // Only the first placement id is used: "9001" becomes 9001L, while non-numeric
                    // or out-of-range text fails the load and returns.
                    posId = Long.parseLong(getConfig().getPlacementIds()[0]);
                } catch (Throwable ignore) {
                    reportParseError(KuaishouSplashAdapter.this, AdErrors.createSimpleError("KuaishouSplash","Long.parseLong Throwable"));
                    return;
                }

                Logger.info("KuaishouSplashAdapterposId : " + posId);
                final KsScene scene = new KsScene.Builder(posId).build();
                // onLoadStarted is signalled before the SDK request, and only when a load manager
                // is available.
                if(KsAdSDK.getLoadManager() != null){
                    KuaishouSplashAdapter.this.onLoadStarted();
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.info("Kuaishou Splash onError ====> errorCode = " + errorCode + " , errorMsg = " + errorMsg);
                            reportLoadError(KuaishouSplashAdapter.this, AdErrors.createVendorError("KuaishouSplash", errorCode, errorMsg));
                        }

                        @Override
                        public void onRequestResult(int i) {
                        }

                        @Override
                        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                            // A delivered ad counts only if it is non-null and enabled; otherwise
                            // the load is reported as no fill through notifyLoadFailed.
                            if (ksSplashScreenAd != null && ksSplashScreenAd.isAdEnable()) {
                                ArrayList<AcbKuaishouSplashAd> ads = new ArrayList<AcbKuaishouSplashAd>();
                                // Constructing the wrapper reads its raw JSON immediately, before
                                // the list is reported.
                                ads.add(new AcbKuaishouSplashAd(KuaishouSplashAdapter.this.getConfig(), ksSplashScreenAd));
                                reportLoadedAds(KuaishouSplashAdapter.this, ads);
                            } else {
                                Logger.info("Kuaishou Splash onError ====> 快手的广告不可用");
                                reportNoFill(KuaishouSplashAdapter.this,AdErrors.createSimpleError("KuaishouSplash","Kuaishou Splash onError ====> 快手的广告不可用"));
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600,100,5);
    }

    /**
     * Each report helper is a one-line forwarder; the distinct names only mark which failure path
     * called notifyLoadFailed.
     */
    public static void reportNoContext(KuaishouSplashAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    public static void reportNotInitialized(KuaishouSplashAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    public static void reportParseError(KuaishouSplashAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    public static void reportLoadError(KuaishouSplashAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }

    /**
     * Takes a raw List; the list built in the listener holds AcbKuaishouSplashAd elements.
     */
    public static void reportLoadedAds(KuaishouSplashAdapter adapter, List ads) {
        adapter.notifyLoaded(ads);
    }

    public static void reportNoFill(KuaishouSplashAdapter adapter, AdErrorCallback error) {
        adapter.notifyLoadFailed(error);
    }
}
