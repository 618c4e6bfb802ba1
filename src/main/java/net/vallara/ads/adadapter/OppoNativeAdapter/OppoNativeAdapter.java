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
import net.vallara.ads.base.AcbAdAdapter;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.AdapterConfigChecker;
import net.vallara.ads.common.utils.AcbLog;
import ad.report.ThreadManager;

/**
 * Holds the wrapper built from the latest successful load. It is replaced on each success.
 */
public class OppoNativeAdapter extends AcbAdAdapter {
    private OppoNativeAd nativeAd;

    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }

    public OppoNativeAdapter(Context context, AcbVendorConfig appBoxConfig) {
        super(context, appBoxConfig);
    }


    public static boolean initSDK(Context context) {
        return true;
    }
    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }
    @Override
    public void initAdapterConfig() {
        this.vendorConfig.updateAdapterConfig(3600, 100, 5);
    }


    @Override
    public void onLoad() {
        // Checks run in order: no id gives error 15, an invalid config gives 14. Unlike the
        // interstitial and rewarded adapters, no activity is needed because NativeAd is built with
        // the adapter context.
        if (vendorConfig.getIds().length <= 0) {
            AcbLog.d("Oppo Native Adapter onLoad() must have plamentId");
            notifyAdFailed(AdErrors.create(15));
        }else if (!AdapterConfigChecker.isValid(context, vendorConfig.getAdapterConfig())) {
            notifyAdFailed(AdErrors.create(14));
        } else {

            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NativeAd nativeAd = new NativeAd(context, vendorConfig.getIds()[0], new INativeAdListener() {
                        @Override
                        public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                            AcbLog.log("Oppo native draw onError ====> errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg());
                            notifyAdFailed(AdErrors.createVendorError("OppoNative", " errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg()));
                        }

                        @Override
                        public void onAdFailed(NativeAdError nativeAdError) {
                            AcbLog.log("Oppo native draw onError ====> errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg());
                            notifyAdFailed(AdErrors.createVendorError("OppoNative", " errorCode = " + nativeAdError.code + " errorMsg = " + nativeAdError.getMsg()));
                        }

                        @Override
                        public void onAdSuccess(List<INativeAdData> list) {
                            // A null or empty list returns without any notification, so that load
                            // reports neither loaded nor failed.
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            // Only the first ad of the list is wrapped. The rest are dropped.
                            OppoNativeAdapter.this.nativeAd = new OppoNativeAd(vendorConfig, list.get(0));
                            ArrayList adList = new ArrayList<>();
                            adList.add(OppoNativeAdapter.this.nativeAd);
                            notifyAdsLoaded(adList);

                        }
                    });

                    // Marked as started before loadAd, so the start comes before any callback
                    // result.
                    onLoadStarted();
                    nativeAd.loadAd();
                }
            });
        }

    }


}
