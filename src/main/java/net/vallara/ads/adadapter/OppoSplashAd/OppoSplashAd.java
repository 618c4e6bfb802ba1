/*
 * Shows a splash ad for one placement through the vendor SDK and reports its events through the
 * AcbSplashAd notify methods. onLoad fails at once with code 15 when there is no placement id.
 * Otherwise it posts to the main handler, tries to initialize the shared OppoAdCommon state and
 * fails with a not-initialized error if that state is still unset. On success it builds the SDK
 * SplashAd from the activity, the first placement id, the shared listener and params carrying any
 * non-empty title and description. The listener maps show, click, dismiss and failure to the
 * matching notify calls, and it destroys the SDK ad after a dismiss or a failure.
 */
package net.vallara.ads.adadapter.OppoSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import net.vallara.ads.adadapter.OppoAdCommon;
import net.vallara.ads.base.AcbSplashAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.common.utils.AcbLog;
import ad.report.ThreadManager;

public class OppoSplashAd extends AcbSplashAd {
    /**
     * Assigned inside the posted runnable; the dismiss and failure callbacks call destroyAd on it.
     */
    private SplashAd splashAd;
    /**
     * A single listener per splash object. onAdShow sends notifyAdMatched before
     * notifyAdDisplayed.
     */
    private ISplashAdListener splashListener = new ISplashAdListener() {
        @Override
        public void onAdFailed(String s) {

        }

        @Override
        public void onAdDismissed() {
            AcbLog.log("Oppo Splash onAdDismissed");
            notifyAdDissmissed(OppoSplashAd.this);
            // The SDK ad is released only after the dismissal has been reported.
            splashAd.destroyAd();
        }

        // The vendor error text joins message and code, e.g. message "m" and code 4 gives
        // "errorMsg = m,errorCode = 4"; the log line uses different separators.
        @Override
        public void onAdFailed(int i, String errorMsg) {
            AcbLog.log("Oppo Splash onError ====> errorMsg = " + errorMsg + "，errorCode：" + i);
            notifyFailed(AdErrors.createVendorError("OppoSplash", "errorMsg = " + errorMsg + ",errorCode = " + i));
            splashAd.destroyAd();
        }

        @Override
        public void onAdShow() {
            AcbLog.log("Oppo Splash onAdShow");
            notifyAdMatched();
            notifyAdDisplayed(OppoSplashAd.this);
        }

        @Override
        public void onAdClick() {
            AcbLog.log("Oppo Splash onAdClick");
            notifyAdClicked(OppoSplashAd.this);
        }
    };


    public OppoSplashAd(AcbVendorConfig vendorConfig) {
        super(vendorConfig);
    }



    @Override
    public void onLoad(final Activity activity, ViewGroup viewGroup) {
        // Only the first id is used below, so an empty array fails with code 15 without posting.
        if (vendorConfig.getIds().length <= 0) {
            AcbLog.d("Oppo Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.create(15));
        } else {

            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Initialization is attempted with null arguments; the check below then
                        // decides whether loading goes on.
                        OppoAdCommon.tryInit(null, null);

                        AcbLog.d("OppoAdCommon.isAlreadyInit()   " + OppoAdCommon.isAlreadyInit());
                        if (!OppoAdCommon.isAlreadyInit()) {
                            notifyFailed(AdErrors.createNotInitializedError(vendorConfig.getAdName()));
                            return;
                        }
                        // Title and description are set on the builder only when non-empty, so
                        // null or empty values leave them unset.
                        String title = getAdTitle();
                        String desc = getAdDesc();
                        SplashAdParams.Builder builder = new SplashAdParams.Builder();
                        if (!TextUtils.isEmpty(title)) {
                            builder.setTitle(title);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            builder.setDesc(desc);
                        }
                        builder.build();
                        SplashAdParams splashAdParams = new SplashAdParams(builder);

                        // No separate load call is made here; the SDK ad gets the listener at
                        // construction, and events come back through splashListener.
                        splashAd = new SplashAd(activity, vendorConfig.getIds()[0], splashListener, splashAdParams);

                    } catch (Exception e) {
                        notifyFailed(AdErrors.createVendorError("OppoSplash", e.getMessage()));
                    }
                }
            });

        }
    }
}
