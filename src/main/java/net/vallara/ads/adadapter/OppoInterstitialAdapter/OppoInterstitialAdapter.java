package net.vallara.ads.adadapter.OppoInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import java.util.ArrayList;

import net.vallara.AcbAds;
import net.vallara.ads.adadapter.OppoAdCommon;
import net.vallara.ads.base.AcbAdAdapter;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.AdapterConfigChecker;
import net.vallara.ads.common.utils.AcbLog;
import ad.report.ThreadManager;

/**
 * Interstitial adapter for the heytap SDK. Only the first configured placement id is ever
 * requested.
 */
public class OppoInterstitialAdapter extends AcbAdAdapter {
    public OppoInterstitialAdapter(Context context, AcbVendorConfig appBoxConfig) {
        super(context, appBoxConfig);
    }

    /**
     * Always reports success. The real SDK start-up is done in initializeSDK through OppoAdCommon.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }

    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }

    @Override
    public void initAdapterConfig() {
        // The native and rewarded-video adapters pass the same three values.
        this.vendorConfig.updateAdapterConfig(3600, 100, 5);
    }

    @Override
    public void onLoad() {
        // Checks run in order: no id gives error 15, an invalid adapter config gives 14, and no
        // activity gives 23. The first check that fails decides the code.
        if (this.vendorConfig.getIds().length <= 0) {
            AcbLog.d("Oppo Interstitial Adapter onLoad() must have plamentId");
            this.notifyAdFailed(AdErrors.create(15));
        } else if (!AdapterConfigChecker.isValid(this.context, this.vendorConfig.getAdapterConfig())) {
            this.notifyAdFailed(AdErrors.create(14));
        } else {
            // InterstitialAd needs an Activity. It is looked up before posting so a missing one
            // fails at once, without touching the SDK.
            final Activity activity = AcbAds.getInstance().getCurrentActivity();
            if (activity == null) {
                AcbLog.log("Oppo interstitial Adapter onLoad() must have activity");
                this.notifyAdFailed(AdErrors.create(23));
            } else {
                ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        // Only index 0 is used. Any extra ids are ignored.
                        InterstitialAd interstitialAd = new InterstitialAd(activity, vendorConfig.getIds()[0]);
                        interstitialAd.setAdListener(new IInterstitialAdListener() {
                            public void onAdShow() {

                            }

                            public void onAdClick() {

                            }

                            public void onAdClose() {
                            }

                            // Only the (int, String) overload below reports failure. This
                            // single-string form does nothing.
                            public void onAdFailed(String s) {

                            }

                            @Override
                            public void onAdFailed(int i, String errorMsg) {
                                AcbLog.log("Oppo Interstitial onError ====> errorMsg = " + errorMsg + "errorCode = " + i);
                                notifyAdFailed(AdErrors.createVendorError("OppoInterstitial", "errorMsg" + errorMsg + ",errorCode" + String.valueOf(i)));
                            }

                            public void onAdReady() {
                                AcbLog.log("Oppo Interstitial onAdReady");
                                // The loaded SDK object is wrapped and reported as a one-element
                                // list.
                                OppoInterstitialAd interstitialAd2 = new OppoInterstitialAd(vendorConfig, interstitialAd);
                                ArrayList list = new ArrayList<>();
                                list.add(interstitialAd2);
                                notifyAdsLoaded(list);
                            }
                        });


                        // Marked as started before loadAd, so the start comes before any result
                        // the listener reports.
                        onLoadStarted();
                        interstitialAd.loadAd();
                    }
                });
            }
        }
    }
}
