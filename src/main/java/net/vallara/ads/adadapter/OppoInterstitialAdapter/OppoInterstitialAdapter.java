/*
 * Loads interstitial ads for one placement through the vendor SDK and hands them back through the
 * BaseAdapter notify methods. onLoad checks three things in order: that a placement id exists,
 * that the vendor is available and that a current activity is tracked. Each failed check gives its
 * own error code; otherwise the SDK work is posted to the main handler. There the SDK ad is built
 * on the first placement id, a listener is attached, onLoadStarted is signalled and loading
 * begins. The listener later reports either notifyLoadFailed or notifyLoaded with a one-item list.
 * Setup goes through OppoAdCommon, whose state isSdkInitialized reads.
 */
package net.vallara.ads.adadapter.OppoInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import java.util.ArrayList;

import ad.model.ActivityTracker;
import net.vallara.ads.adadapter.OppoAdCommon;
import ad.model.BaseAdapter;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdAvailabilityChecker;
import ad.report.Logger;
import ad.report.ThreadManager;

public class OppoInterstitialAdapter extends BaseAdapter {
    public OppoInterstitialAdapter(Context context, AdConfig appBoxConfig) {
        super(context, appBoxConfig);
    }

    /**
     * Always returns true without doing any work; the real setup is done in initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Hands setup to OppoAdCommon with the caller's runnable and the main-thread handler from
     * ThreadManager.
     */
    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }

    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }

    @Override
    public void applyDefaultConfig() {
        // Uses cache values 3600, 100 and 5, the same three values the native and rewarded
        // adapters pass.
        this.config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void onLoad() {
        // Only index 0 of the placement ids is used later, so an empty array fails at once with
        // code 15, before any SDK object is made.
        if (this.config.getPlacementIds().length <= 0) {
            Logger.debug("Oppo Interstitial Adapter onLoad() must have plamentId");
            this.notifyLoadFailed(AdErrors.createErrorForCode(15));
        } else if (!AdAvailabilityChecker.isAvailable(this.context, this.config.getVendor())) {
            this.notifyLoadFailed(AdErrors.createErrorForCode(14));
        } else {
            // The SDK interstitial is built with an activity, so a null current activity fails
            // with code 23 instead of posting the load.
            final Activity activity = ActivityTracker.getCurrentActivity();
            if (activity == null) {
                Logger.log("Oppo interstitial Adapter onLoad() must have activity");
                this.notifyLoadFailed(AdErrors.createErrorForCode(23));
            } else {
                // SDK objects are created and loaded on the main thread, so onLoad returns before
                // the load has started.
                ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        InterstitialAd interstitialAd = new InterstitialAd(activity, config.getPlacementIds()[0]);
                        interstitialAd.setAdListener(new IInterstitialAdListener() {
                            public void onAdShow() {

                            }

                            public void onAdClick() {

                            }

                            public void onAdClose() {
                            }

                            public void onAdFailed(String s) {

                            }

                            // Message and numeric code are joined into one vendor error string,
                            // e.g. message "x" and code 5 gives "errorMsgx,errorCode5".
                            @Override
                            public void onAdFailed(int i, String errorMsg) {
                                Logger.log("Oppo Interstitial onError ====> errorMsg = " + errorMsg + "errorCode = " + i);
                                notifyLoadFailed(AdErrors.createSimpleError("OppoInterstitial", "errorMsg" + errorMsg + ",errorCode" + String.valueOf(i)));
                            }

                            // The SDK ad is wrapped with the config in an OppoInterstitialAd and
                            // delivered as a single-element list.
                            public void onAdReady() {
                                Logger.log("Oppo Interstitial onAdReady");
                                OppoInterstitialAd interstitialAd2 = new OppoInterstitialAd(config, interstitialAd);
                                ArrayList list = new ArrayList<>();
                                list.add(interstitialAd2);
                                notifyLoaded(list);
                            }
                        });


                        // The start notice comes after the listener is attached and before loadAd,
                        // so any result callback follows it.
                        onLoadStarted();
                        interstitialAd.loadAd();
                    }
                });
            }
        }
    }
}
