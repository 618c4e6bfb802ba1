/*
 * Shows a vendor splash ad inside a caller-supplied container and reports its events through the
 * AdAdapter notify methods. onLoad reads the first placement id and initializes AdcaffeCommon if
 * it has not been initialized yet. It then creates a SplashAd for the activity, attaches an event
 * listener, and starts a request with a second listener whose success path calls splashAd.a(). The
 * event listener maps each callback to a clicked, displayed, failed or dismissed notification.
 * doRelease calls b() on the last created SplashAd before the base release runs.
 */
package net.vallara.ads.adadapter.AdcaffepandaSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralraria.ad.adcaffe.adview.a_2;
import com.ralraria.ad.adcaffe.adview.b_2;
import com.ralraria.ad.adcaffe.adview.splash.SplashAd;

import net.vallara.ads.adadapter.AdcaffeCommon;
import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.VendorConfig;
import ad.report.Logger;

public class AdcaffepandaSplashAd extends AdAdapter {
    private static String TAG = "AdcaffepandaSplashAd";
    /**
     * Set on each onLoad and read again in doRelease, so a release only reaches the ad from the
     * latest load.
     */
    private SplashAd splashAd;

    public AdcaffepandaSplashAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    protected void doRelease() {
        // A release before any load leaves the field null, and the guard then skips straight to
        // the base release.
        if (splashAd != null) {
            splashAd.b();
        }
        super.doRelease();
    }

    @Override
    public void onLoad(final Activity activity, ViewGroup viewGroup) {

        // Only the first configured placement id is used, and an empty string fails with code 15
        // before any SDK object is created.
        String placementId = getVendorConfig().getPlacementIds()[0];

        if (TextUtils.isEmpty(placementId)) {
            notifyFailed(AdErrors.fromCode(15));
            return;
        }
        if (!AdcaffeCommon.isAlreadyInit()) {
            // Both arguments are null, so the shared helper must cope without an activity or
            // callback.
            AdcaffeCommon.init(null, null);
        }
        final ViewGroup group = viewGroup;

        splashAd = new SplashAd(activity);

        SplashAd.a_2 newLis = new SplashAd.a_2() {
            // Shared by the d and f overrides, so whichever runs first reports the dismissal and
            // any later call is ignored.
            private boolean dismissed = false;
            @Override
            public void a(SplashAd ad) {
                Logger.info(TAG, "onLoaded");
                // The view group captured from onLoad is handed back to the ad object in this
                // callback.
                ad.a(group);
            }

            @Override
            public void a(Exception error) {
                Logger.info(TAG, "onFail");

                String info;
                if (error == null) {
                    info = "Adcaffepanda Error null";
                } else {
                    // The text uses the exception's cause, not a numeric code, so it may read
                    // "code null" when there is no cause.
                    info =  "Adcaffepanda Error code " + error.getCause()
                            + " Error msg " + error.getMessage();
                }
                notifyFailed(AdErrors.fromVendor("AdcaffepandaSplash", info));
            }

            @Override
            public void b(SplashAd ad) {
                Logger.info(TAG, "onClick");
                notifyAdClicked(AdcaffepandaSplashAd.this);
            }

            @Override
            public void c(SplashAd ad) {
                Logger.info(TAG, "onShow");
                notifyAdDisplayed(AdcaffepandaSplashAd.this);
            }

            @Override
            public void d(SplashAd ad) {
                Logger.info(TAG, "onDismiss button click");
                if(!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }
            }

            @Override
            public void e(SplashAd ad) {
                Logger.info(TAG, "onNoAdAvailable");
                notifyFailed(AdErrors.fromVendor("AdcaffepandaSplash", "no onNoAdAvailable"));
            }

            @Override
            public void f(SplashAd ad) {
                Logger.info(TAG, "onTimerFinish");
                if(!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }
            }
        };
        // The event listener is attached before the request below starts, so callbacks raised
        // during loading reach it.
        splashAd.setSplashAdListener(newLis);

        b_2 listener = new b_2() {
            @Override
            public void onResponse(a_2 bidResponse) {
                Logger.debug(TAG, "Get bid success");
                // Only a successful response advances to splashAd.a(); a failure reports "Get bid
                // fail" instead.
                splashAd.a();
            }

            @Override
            public void onFail(Exception e) {
                Logger.debug(TAG, "Get bid fail");
                e.printStackTrace();
                notifyFailed(AdErrors.fromVendor("AdcaffepandaSplash", "Get bid fail"));
            }
        };
        splashAd.a(placementId, listener);
    }

}
