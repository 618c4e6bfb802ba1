/*
 * Keeps one lazily created shared manager that caches a single interstitial ad, fetched from the
 * ad loader under a scene name chosen by a config flag. preloadAd asks the loader to activate and
 * preload one ad unless the manager is enabled and an ad can already be obtained. showAd takes the
 * cached ad and attaches a listener that finishes the activity held in the activity field once the
 * ad is displayed or fails to display, and releases the ad when it closes. It then logs the ad's
 * eCPM to two counters.
 */
package ad.interstitial;

import android.app.Activity;

import ad.loader.AdLoaderManager;
import ad.model.InterstitialAdBase;
import ad.report.AdErrorCallback;
import app.analytics.Analytics;
import app.autopilot.AutopilotSdk;
import app.boost.config.BoostConfig;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager {
    public static final String TAG = "a0";

    public static InterstitialManager instance;

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked locking: only a caller that sees no instance takes the lock, and the second
     * check stops two such callers from both creating one.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * The ad stays cached until releaseAd clears it, so loadAd returns it whatever scene is
     * passed.
     */
    public InterstitialAdBase ad      = null;
    public boolean         enabled;
    public Activity        activity;
    /**
     * Consumed by showAd, which clears it and reports success without showing anything.
     */
    public boolean         skipNextShow;

    public InterstitialManager() {
        new ArrayList<>();
    }

    public void finishActivity() {
        // The reference is dropped only after a finish call, so a later call cannot finish the
        // same activity again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity = null;
        }
    }

    public InterstitialAdBase getAd() {
        return loadAd(InterstitialManager.getInstance().getStrategyName());
    }

    public InterstitialAdBase loadAd(String ad_scene) {
        // The loader is asked for one ad only when nothing is cached; a null or empty result
        // leaves ad null.
        if (ad == null) {
            List ads = AdLoaderManager.getInstance().fetchAds(ad_scene, 1);
            if (ads != null && ads.size() > 0) {
                ad = (InterstitialAdBase) ads.get(0);
            }
        }

        return ad;
    }

    //广告位名称对应strategy类名
    public String getStrategyName() {
        if (BoostConfig.getWireAdEnable()) {
            return "BoostWireStrategy";
        }
        return "BoostVideoStrategy";
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void preload() {
    }

    public void preloadAd() {
        // Because of short-circuit evaluation, loadAd runs only when the manager is enabled, and
        // it then also caches any available ad for a later showAd.
        boolean preposeAdIsReady = (InterstitialManager.getInstance().getEnabled() && loadAd(InterstitialManager.getInstance().getStrategyName()) != null);

        if (!preposeAdIsReady) {
            AdLoaderManager.getInstance().activate(InterstitialManager.getInstance().getStrategyName());
            AdLoaderManager.getInstance().preload(1, InterstitialManager.getInstance().getStrategyName());
        }
    }

    public void releaseAd() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean showAd(Activity activity) {
        if (skipNextShow) {
            skipNextShow = false;
            return true;
        }

        // getAd fills the ad field, so ad is non-null from here on.
        if (getAd() == null) {
            this.finishActivity();
            return false;
        }


        ad.setListener(new InterstitialAdBase.AdListener() {
            @Override
            public void onAdClosed() {
                InterstitialManager.getInstance().releaseAd();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDisplayFailed(AdErrorCallback code) {
                InterstitialManager.this.finishActivity();
                InterstitialManager.getTag();
                Analytics.logEventWithArgs("AdErrorCode_Message_Collection",
                        "adtype", "interstitial",
                        "error_code", code.getCode() + "",
                        "error_message", code.getMessage() + "");
            }

            @Override
            public void onAdDisplayed() {
                InterstitialManager.this.finishActivity();
            }
        });
        ad.showAd2(activity, "");

        // The eCPM is divided by 1000 so both counters get a per-impression value; for example, an
        // eCPM of 2500 is logged as 2.5.
        double ecpm = ad.getEcpm() / 1000d;

        AutopilotSdk.getInstance().getEventLogger().logEvent("cpm_collection_other", ecpm);

        AutopilotSdk.getInstance().getEventLogger().logEvent("cpm_collection_total", ecpm);

        return true;
    }


}
