/*
 * Shows a splash ad over the activity's content view and closes the activity when the ad fails or
 * is closed. The ad labels come from the alert manager's current config. The AdReporter hooks are
 * called as the ad is prepared, clicked, fails or is displayed. On display, the CPM and eCPM are
 * scaled down by 1000. The eCPM is then logged to the Autopilot event logger and recorded through
 * AdKind.
 */
package com.jalmezo.smooth.dialer.cn.autoboost;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.call.alert.core.AlertManagerFactory;
import app.callalert.IdleCallAlertView;
import app.callscreen.util.NumberFormatter;
import ad.interstitial.AdKind;
import ad.report.AdErrorCallback;
import ad.model.SplashAdapter;
import sdk.framework.ads.splash.SplashAdListener;
import sdk.framework.ads.splash.SplashAdLoader;
import app.autopilot.AutopilotSdk;

public class AutoBoostSplashAdActivity extends HSAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root content view is the container the splash ad is drawn into.
        ViewGroup containerView = findViewById(android.R.id.content);
        AdReporter.prepareAd();

        IdleCallAlertView.AlertConfig alertConfig = AlertManagerFactory.getInstance().getAlertManager().getConfig();
        // Both label arguments get the same value from the alert config.
        SplashAdLoader.show(this, containerView, alertConfig.getAdLabel(), alertConfig.getAdLabel(), new SplashAdListener() {
            @Override
            public void onAdError(AdErrorCallback adErrorCallback) {
                // A null callback is still reported, using code 0 and an empty message.
                AdReporter.reportError(adErrorCallback == null ? 0 : adErrorCallback.getErrorCode(),
                        adErrorCallback == null ? "" : adErrorCallback.getErrorMessage());
                // Finishing here means a failed load does not leave an empty activity behind.
                finish();
            }

            @Override
            public void onAdClicked(SplashAdapter splashAdapter) {
                AdReporter.reportAdClicked();
            }

            @Override
            public void onAdClosed(SplashAdapter splashAdapter) {
                finish();
            }

            @Override
            public void onAdDisplayed(SplashAdapter splashAdapter) {
                // Each value is divided by 1000 and then passed through the formatter's string and
                // back into a double. For example, a raw value of 2500 becomes 2.5 before
                // formatting.
                double cpmInfo = Double.parseDouble(NumberFormatter.formatTwoDecimals((splashAdapter.getCpmInfo() / 1000.0d)));
                double ecmp = Double.parseDouble(NumberFormatter.formatTwoDecimals((splashAdapter.getEcpm() / 1000.0d)));
                AdReporter.reportDisplayed(cpmInfo, ecmp);
                AdKind.recordEcpm(ecmp);
            }


        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash ad is shown.
    }

    public static class AdReporter {
        public static void prepareAd() {
        }

        public static void reportAdClicked() {
        }

        public static void reportError(int errorCode, String errorMessage) {
            String statusLabel = "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
        }

        public static void reportDisplayed(double cpm, double ecpm) {
            final String status = "onAdDisplayed,cpm:" + cpm + ",ecpm:" + ecpm;
            // The same eCPM value goes to both event names; the cpm argument is not logged.
            AutopilotSdk.getInstance().getEventLogger().logValue("cpm_collection_other", ecpm);
            AutopilotSdk.getInstance().getEventLogger().logValue("cpm_collection_total", ecpm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
