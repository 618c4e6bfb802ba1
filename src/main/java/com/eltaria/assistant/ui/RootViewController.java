package com.eltaria.assistant.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eltaria.assistant.manager.CallAssistantManager;
import com.superapps.util.Preferences;

import java.util.List;

import app.call.alert.core.AppAlertConfig;
import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.interstitialad.InterstitialAdManager;

/**
 * The alert screen's root: shows the full-screen ad over it while the screen is active, and
 * records each show for the caps (the last show time and the day's count) that
 * CallIdleAlertActivity.shouldShowFullScreenAd reads.
 */
public class RootViewController {

    private ViewGroup rootView;
    private boolean active;
    private InterstitialAd shownAd;

    public RootViewController(ViewGroup rootView) {
        this.rootView = rootView;
        String placement = placement();
        if (!TextUtils.isEmpty(placement)) {
            InterstitialAdManager.getInstance().activatePlacement(placement);
            InterstitialAdManager.getInstance().preload(1, placement);
        }
    }

    private static String placement() {
        return ((AppAlertConfig) CallAssistantManager.getInstance().getConfig().getAlertConfig()).getFullScreenAdPlacement();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void showFullScreenAd(Activity activity) {
        String placement = placement();
        if (!active || rootView == null || TextUtils.isEmpty(placement)) {
            return;
        }
        List<?> ads = InterstitialAdManager.getInstance().fetch(placement, 1);
        if (ads == null || ads.isEmpty() || !(ads.get(0) instanceof InterstitialAd)) {
            InterstitialAdManager.getInstance().preload(1, placement);
            return;
        }
        if (shownAd != null) {
            shownAd.release();
        }
        shownAd = (InterstitialAd) ads.get(0);
        shownAd.show(activity, "");
        Preferences prefs = Preferences.getDefault();
        prefs.putLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", System.currentTimeMillis());
        prefs.putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", prefs.getInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0) + 1);
    }

    public void release() {
        if (shownAd != null) {
            shownAd.release();
            shownAd = null;
        }
        rootView = null;
    }
}
