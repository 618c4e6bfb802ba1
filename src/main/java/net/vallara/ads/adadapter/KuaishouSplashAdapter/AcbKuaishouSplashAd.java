/*
 * Wraps one loaded KsSplashScreenAd so the splash framework can show it and learn of its
 * lifecycle. The constructor stores the SDK ad and immediately tries to fill the inherited rawData
 * with the ad's original JSON by reflection. onShow asks the SDK for the ad view and wires an
 * interaction listener: its click event becomes onAdClicked, its end, error and skip events become
 * onAdClosed, and its start event becomes onAdDisplayed. It then places the view full size in the
 * given container.
 */
package net.vallara.ads.adadapter.KuaishouSplashAdapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;

import ad.model.AdConfig;
import ad.model.SplashAdapter;
import ad.report.Logger;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AcbKuaishouSplashAd extends SplashAdapter {
    /**
     * Public and mutable; onShow tolerates null here by showing nothing.
     */
    public KsSplashScreenAd splashAd;

    public AcbKuaishouSplashAd(AdConfig config, KsSplashScreenAd splashAd) {
        super(config);
        this.splashAd = splashAd;
        // Runs during construction, so rawData is set, or left unchanged on failure, before the
        // adapter reports the ad as loaded.
        loadRawData();
    }

    /**
     * 通过反射读取 splashAd 内部的 mOriginJString，作为 rawData
     */
    public final void loadRawData() {
        try {
            // Reads a private field named c from the SDK ad, then that object's mOriginJString,
            // and parses the result as JSON; both lookups depend on the SDK's internal field
            // names.
            Field c = splashAd.getClass().getDeclaredField("c");
            c.setAccessible(true);
            Object o = c.get(splashAd);

            Field mOriginJString = o.getClass().getDeclaredField("mOriginJString");
            mOriginJString.setAccessible(true);
            Object o1 = mOriginJString.get(o);
            // A value that isn't a String throws ClassCastException, and invalid JSON throws
            // JSONException; both are caught below.
            rawData = new JSONObject((String) o1);
        } catch (Exception e) {
            // A failure is only logged, and rawData keeps whatever value the superclass gave it.
            Logger.warn("Ks SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }

    }

    @Override
    public void doRelease() {
        super.doRelease();
    }

    @Override
    public void onShow(Activity activity, ViewGroup container) {
        // When the ad is missing or no longer enabled, no view is added and no listener is
        // registered, so the host receives neither a display nor a close.
        if (splashAd != null && splashAd.isAdEnable()) {
            View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.debug("AcbKuaishouSplashAd", "onAdClicked");
                    notifyClicked(AcbKuaishouSplashAd.this);
                }

                @Override
                public void onAdShowEnd() {
                    Logger.debug("AcbKuaishouSplashAd", "onAdShowEnd");
                    notifyClosed(AcbKuaishouSplashAd.this);
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    // Show errors are logged and reported as a close so the splash host can proceed.
                    Logger.debug("AcbKuaishouSplashAd", "onAdShowError");
                    notifyClosed(AcbKuaishouSplashAd.this);
                }

                @Override
                public void onAdShowStart() {
                    Logger.debug("AcbKuaishouSplashAd", "onAdShowStart");
                    // Display is reported when the SDK starts showing the ad, not when the view is
                    // attached.
                    onAdDisplayed();
                }

                // The download tips dialog events are only logged and change no state.
                @Override
                public void onDownloadTipsDialogCancel() {
                    Logger.debug("AcbKuaishouSplashAd", "onDownloadTipsDialogCancel");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    Logger.debug("AcbKuaishouSplashAd", "onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    Logger.debug("AcbKuaishouSplashAd", "onDownloadTipsDialogShow");
                }

                @Override
                public void onSkippedAd() {
                    Logger.debug("AcbKuaishouSplashAd", "onSkippedAd");
                    notifySkipped(AcbKuaishouSplashAd.this);
                }
            });
            // The container is cleared first so the splash view becomes its only child, filled
            // edge to edge.
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }
    }

    /**
     * Static forwarders used by the anonymous listener. notifySkipped reports a skip exactly like
     * a close, so the host sees one onAdClosed for end, error or skip.
     */
    public static void notifyClicked(AcbKuaishouSplashAd acbKuaishouSplashAd) {
        acbKuaishouSplashAd.onAdClicked();
    }

    public static void notifyClosed(AcbKuaishouSplashAd acbKuaishouSplashAd) {
        acbKuaishouSplashAd.onAdClosed();
    }

    public static void notifySkipped(AcbKuaishouSplashAd acbKuaishouSplashAd) {
        acbKuaishouSplashAd.onAdClosed();
    }
}
