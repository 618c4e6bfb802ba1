/*
 * Loads a native ad for one placement through the vendor SDK. onLoad fails early when there is no
 * placement id or the vendor is unavailable. Otherwise it posts to the main handler, where a
 * NativeAd is built with the stored context rather than an activity, together with a listener. The
 * listener turns either error callback into notifyLoadFailed. A non-empty result becomes an
 * OppoNativeAd, which is kept in the nativeAd field and passed to notifyLoaded. Setup and init
 * state go through OppoAdCommon, as in the interstitial and rewarded adapters.
 */
package net.vallara.ads.adadapter.OppoNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.OppoAdCommon;
import ad.model.BaseAdapter;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdAvailabilityChecker;
import ad.report.Logger;
import ad.report.ThreadManager;

public class OppoNativeAdapter extends BaseAdapter {
    /**
     * Holds the wrapper from the latest successful load; it is replaced on each success.
     */
    private OppoNativeAd nativeAd;

    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }

    public OppoNativeAdapter(Context context, AdConfig appBoxConfig) {
        super(context, appBoxConfig);
    }


    /**
     * Always returns true without doing any work; initializeSDK does the setup.
     */
    public static boolean initSDK(Context context) {
        return true;
    }
    /**
     * Hands setup to OppoAdCommon with the caller's runnable and the main handler;
     * isSdkInitialized reads the resulting state.
     */
    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }
    @Override
    public void applyDefaultConfig() {
        // Same three cache values as the interstitial and rewarded adapters.
        this.config.setCacheSettings(3600, 100, 5);
    }


    @Override
    public void onLoad() {
        // Only the first placement id is used, so an empty array fails with code 15 before
        // anything is posted.
        if (config.getPlacementIds().length <= 0) {
            Logger.debug("Oppo Native Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
        }else if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
        } else {

            // Unlike the interstitial and rewarded loads, no activity is looked up here; the
            // adapter's context is passed to the SDK.
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NativeAd nativeAd = new NativeAd(context, config.getPlacementIds()[0], new INativeAdListener() {
                        // Both error callbacks log and fail with the same text, e.g. code 3 and
                        // message "m" gives " errorCode = 3 errorMsg = m". The ad data argument is
                        // not used.
                        @Override
                        public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                            Logger.log("Oppo native draw onError ====> errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg());
                            notifyLoadFailed(AdErrors.createSimpleError("OppoNative", " errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg()));
                        }

                        @Override
                        public void onAdFailed(NativeAdError nativeAdError) {
                            Logger.log("Oppo native draw onError ====> errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg());
                            notifyLoadFailed(AdErrors.createSimpleError("OppoNative", " errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg()));
                        }

                        @Override
                        public void onAdSuccess(List<INativeAdData> list) {
                            // A null or empty list is reported as no fill.
                            if (list == null || list.isEmpty()) {
                                notifyLoadFailed(AdErrors.createSimpleError("OppoNative", "No fill"));
                                return;
                            }
                            // Only the first item becomes the wrapper; any further items in the
                            // list are dropped.
                            OppoNativeAdapter.this.nativeAd = new OppoNativeAd(config, list.get(0));
                            ArrayList adList = new ArrayList<>();
                            adList.add(OppoNativeAdapter.this.nativeAd);
                            notifyLoaded(adList);

                        }
                    });

                    // The start notice comes before loadAd, so any result callback arrives after
                    // it.
                    onLoadStarted();
                    nativeAd.loadAd();
                }
            });
        }

    }


}
