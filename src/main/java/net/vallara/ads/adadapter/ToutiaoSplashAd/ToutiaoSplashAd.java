/*
 * Loads a Toutiao (Pangle) splash ad and adds its view to the caller's container. onLoad first
 * reads the app id, app name and load timeout from config. It fails synchronously with code 15 if
 * the app id, app name or placement ids are missing. The remaining work is posted to the
 * ThreadManager handler, where it initializes ToutiaoAdCommon, sizes the request to the screen and
 * calls loadSplashAd. The load listener turns errors and timeouts into failures, and on success it
 * installs an interaction listener that forwards clicks, shows and both skip and time-over as
 * dismissals.
 */
package net.vallara.ads.adadapter.ToutiaoSplashAd;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import net.vallara.ads.adadapter.ToutiaoAdCommon;
import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.VendorConfig;
import ad.report.ThreadManager;
import net.vallara.ads.common.utils.ConfigReader;
import ad.report.Logger;
import ad.report.AppContext;

public class ToutiaoSplashAd extends AdAdapter {

    public ToutiaoSplashAd(VendorConfig vendorConfig) {

        super(vendorConfig);

    }

    @Override
    public void onLoad(final Activity activity, final ViewGroup viewGroup) {

        String appId = ConfigReader.getString(AppContext.getContext(),
                "", new String[]{"toutiaosplash", "appid"});
        String appName = ConfigReader.getString(AppContext.getContext(),
                "", new String[]{"toutiaosplash", "appname"});
        // With no "loadTimeOut" entry, the value is 3000 and is passed unchanged as the last
        // argument of loadSplashAd.
        int finalTimeout = ConfigReader.getInt(AppContext.getContext(),
                3000, new String[]{"toutiaosplash", "loadTimeOut"});
        Logger.log("Toutiao finalTimeout == " + finalTimeout);

        // These checks run on the caller's thread, so configuration failures are reported before
        // anything is posted. Only the placement-id count is checked, not whether the first id is
        // empty.
        if (TextUtils.isEmpty(appId)) {
            Logger.log("Toutiao Splash Adapter onLoad() must have appId");
            notifyFailed(AdErrors.fromCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.log("Toutiao Splash Adapter onLoad() must have appName");
            notifyFailed(AdErrors.fromCode(15));
            return;
        }
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Toutiao Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.fromCode(15));
            return;
        }


        // Initialization and the request run inside the posted task, so their outcomes arrive
        // asynchronously.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The init call runs on every load, and the success of that call is judged only by
                // the isAlreadyInit check that follows.
                ToutiaoAdCommon.init(null, null);

                Logger.log("ToutiaoAdCommon.isAlreadyInit()   " + ToutiaoAdCommon.isAlreadyInit());
                if (!ToutiaoAdCommon.isAlreadyInit()) {
                    // The code for an init failure comes from the vendor config, unlike the fixed
                    // code 15 used above.
                    notifyFailed(AdErrors.fromCode(vendorConfig.getInitFailedCode()));
                    return;
                }

                // The full screen size in pixels becomes the accepted image size. For example, a
                // 1080x1920 display requests 1080x1920.
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;

                TTAdSdk.getAdManager().createAdNative(activity)
                        .loadSplashAd(new AdSlot.Builder()
                                        .setCodeId(vendorConfig.getPlacementIds()[0])
                                        .setImageAcceptedSize(width, height)
                                        .setSupportDeepLink(true)
                                        .build(),
                                new TTAdNative.SplashAdListener() {
                                    @Override
                                    @MainThread
                                    public void onError(int errorCode, String errorMsg) {
                                        Logger.error("Toutiao Interstitial onError ====> errorCode = " + errorCode + " errorMsg = " + errorMsg);
                                        // Only the message reaches the failure notification; the
                                        // numeric error code appears in the log alone.
                                        notifyFailed(AdErrors.fromVendor("ToutiaoSplash", errorMsg));

                                    }

                                    @Override
                                    @MainThread
                                    public void onSplashAdLoad(TTSplashAd ad) {

                                        View view = ad.getSplashView();
                                        // The view is added without clearing the container first,
                                        // so any children already in it stay in place.
                                        viewGroup.addView(view);

                                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                            @Override
                                            public void onAdClicked(View view, int type) {
                                                notifyAdClicked(ToutiaoSplashAd.this);
                                            }


                                            @Override
                                            public void onAdShow(View view, int i) {
                                                notifyAdDisplayed(ToutiaoSplashAd.this);
                                            }

                                            // Skip and time-over both report a dismissal, and no
                                            // flag stops a second report if both fire.
                                            @Override
                                            public void onAdSkip() {
                                                notifyAdDissmissed(ToutiaoSplashAd.this);
                                            }

                                            @Override
                                            public void onAdTimeOver() {
                                                notifyAdDissmissed(ToutiaoSplashAd.this);
                                            }
                                        });
                                    }

                                    @Override
                                    @MainThread
                                    public void onTimeout() {
                                        // A timeout is reported as a failure with the fixed text
                                        // "Time out", separate from onError.
                                        Logger.error("Toutiao Interstitial onError ====> errorMsg = Timeout");
                                        notifyFailed(AdErrors.fromVendor("ToutiaoSplash", "Time out"));
                                    }
                                },
                                finalTimeout);

            }
        });


    }

}
