/*
 * Loads a splash ad from the Kuaishou SDK and places it in the caller's container. onLoad first
 * checks that an app id is configured and that at least one placement id exists, then posts the
 * rest to the ThreadManager handler. There it initializes the shared Kuaishou setup, checks the
 * activity, parses the first placement id as a long and requests a splash ad. When the ad arrives,
 * its fragment is added through the support fragment manager and an inflated layout replaces the
 * container's children. SDK events are forwarded to the base class notify methods, and failures go
 * through notifyFailed.
 */
package net.vallara.ads.adadapter.KuaishouSplashAd;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import net.vallara.ads.adadapter.KuaishouAdCommon;
import net.vallara.ads.adadapter.KuaishouAdapter.R;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.SplashAdBase;
import net.vallara.ads.common.utils.AcbLog;
import net.vallara.ads.common.utils.ConfigReader;
import ad.report.ThreadManager;
import ad.report.AppContext;

public class KuaishouSplashAd extends SplashAdBase {

    public KuaishouSplashAd(AcbVendorConfig config) {
        super(config);
    }

    /**
     * Asks the PackageManager for this context's own package info and returns its package name.
     * Any exception is printed and null is returned. Being static and synchronized, concurrent
     * callers run it one at a time.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLoad(final Activity activity, final ViewGroup container) {
        String appId = ConfigReader.readString(AppContext.getContext(), "", new String[]{"kuaishousplash", "appid"});
        // TextUtils.isEmpty treats both a null and an empty app id as missing, so either one fails
        // the load with code 15.
        if (TextUtils.isEmpty(appId)) {
            AcbLog.logDebug("Kuaishou Splash Adapter onLoad() must have appId");
            notifyFailed(AdErrors.fromCode(15));
            return;
        }

        String[] placementIds = config.getIds();
        // This check guarantees that index 0 exists for the parse inside the posted runnable.
        if (placementIds.length <= 0) {
            AcbLog.logDebug("Kuaishou Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.fromCode(15));
            return;
        }

        // Everything after the config checks runs on the ThreadManager handler, so onLoad itself
        // returns before the SDK is touched.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Initializes with null arguments and then relies on isAlreadyInit. A failed or
                // unfinished initialization ends the load with a failure named after the ad.
                KuaishouAdCommon.initialize(null, null);
                AcbLog.logDebug("KuaishouAdCommon.isAlreadyInit()   " + KuaishouAdCommon.isAlreadyInit());
                if (!KuaishouAdCommon.isAlreadyInit()) {
                    notifyFailed(AdErrors.fromAdName(config.getAdName()));
                    return;
                }

                if (activity == null) {
                    notifyFailed(AdErrors.fromCode(23));
                    return;
                }


                long KuaiShouSplashPlacementId = 0;
                try {
                    // The placement id must parse as a long. For example, "12345" becomes 12345,
                    // while "abc" or an empty string throws and the load fails with a vendor
                    // message.
                    KuaiShouSplashPlacementId = Long.parseLong(config.getIds()[0]);
                } catch (Throwable e) {
                    notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", "Long.parseLong Throwable"));
                    return;
                }
                KsScene scene = new KsScene
                        .Builder(KuaiShouSplashPlacementId)
                        .build();

                // The splash request is only sent when the SDK returns a load manager.
                if (KsAdSDK.getLoadManager() != null) {
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            AcbLog.logError("Kuaishou Splash onError ====> errorCode = " + code + " errorMsg = " + msg);
                            notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", msg));
                        }

                        @Override
                        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                            // Both a normal end and a skip are reported as dismissed. Show errors
                            // are reported as failures.
                            KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AcbLog.logInfo("AcbKuaishouSplashAd", "onAdClicked");
                                    notifyAdClicked(KuaishouSplashAd.this);

                                }

                                @Override
                                public void onAdShowError(int code, String extra) {
                                    AcbLog.logInfo("AcbKuaishouSplashAd", "onAdShowError");
                                    notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", "onAdShowError " + code + " " + extra));
                                }

                                @Override
                                public void onAdShowStart() {
                                    AcbLog.logInfo("AcbKuaishouSplashAd", "onAdShowStart");
                                    notifyAdDisplayed(KuaishouSplashAd.this);
                                }

                                @Override
                                public void onAdShowEnd() {
                                    AcbLog.logInfo("AcbKuaishouSplashAd", "onAdShowEnd");
                                    notifyAdDissmissed(KuaishouSplashAd.this);
                                }

                                @Override
                                public void onSkippedAd() {
                                    AcbLog.logInfo("AcbKuaishouSplashAd", "onSkippedAd");
                                    notifyAdDissmissed(KuaishouSplashAd.this);

                                }
                            };
                            // The listener is built first but only used once the ad is known to be
                            // non-null.
                            if (ad == null) {
                                notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", "ad is null"));
                                return;
                            }
                            // The SDK delivers the splash as a Fragment, which is why a
                            // FragmentActivity is required below.
                            Fragment fragment = ad.getFragment(interactionListener);
                            try {
                                LayoutInflater inflater = activity.getLayoutInflater();
                                FrameLayout adContainer = (FrameLayout) inflater.inflate(R.layout.splash_container, null);
                                // Only a FragmentActivity offers the support fragment manager. Any
                                // other activity gets a failure, and the container is left
                                // untouched.
                                if (activity instanceof FragmentActivity) {
                                    final FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_splash_ad_container, fragment);
                                    transaction.commit();
                                    // The caller's container is emptied so that the inflated
                                    // splash layout is its only child.
                                    container.removeAllViews();
                                    container.addView(adContainer);

                                } else {
                                    notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", "activity is not a FragmentActivity"));
                                }
                            } catch (Throwable e) {
                                AcbLog.logInfo("AcbKuaishouSplashAd", "Throwable：" + e);
                                notifyFailed(AdErrors.fromVendorMessage("KuaishouSplash", e.getMessage()));
                            }
                        }
                    });
                }

            }

        });
    }

}
