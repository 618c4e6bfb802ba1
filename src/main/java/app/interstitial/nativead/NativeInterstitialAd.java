/*
 * Wraps a NativeAdBase so it can be shown as an interstitial. Both show methods register the ad
 * through the static AcbNativeInterstitialActivity.setAd and then start an activity from the
 * application context. User clicks and closes are forwarded to the inherited callbacks, and
 * release frees the source before the base. Unlike the express wrapper, it copies no waterfall or
 * strategy ids from its source.
 */
package app.interstitial.nativead;

import android.app.Activity;
import android.content.Intent;

import ad.report.AppContext;
import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.InterstitialAdBase;
import ad.model.NativeAdBase;

import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitalQuietActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;

/**
 * Ad Wrapper class for native interstitial ads.
 */
public class NativeInterstitialAd extends InterstitialAdBase {
    /**
     * adId and description are not set anywhere in this class, so their getters return null unless
     * a caller assigns these public fields.
     */
    public String adId;
    public String description;
    public NativeAdBase source;

    public NativeInterstitialAd(AdConfig placement, NativeAdBase source) {
        super(placement);
        this.source = source;
    }


    /**
     * Neither show method uses the Activity passed in. showQuiet opens the quiet activity and
     * showOnActivity the regular one, both from the application context.
     */
    @Override
    public void showQuiet(Activity parentActivity) {
        launchActivity(AcbNativeInterstitalQuietActivity.class);
    }

    @Override
    public void showOnActivity(Activity activity) {
        launchActivity(AcbNativeInterstitialActivity.class);
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    public NativeAdBase getSource() {
        return source;
    }

    /**
     * Forwards to the inherited onAdClicked so the click is reported like other ad events.
     */
    public void onUserClicked() {
        onAdClicked();
    }

    public void onUserClosed() {
        Logger.debug("AcbNativeInterstitialAd", "user closed the Ad");
        onAdClosed();
    }

    /**
     * Errors are swallowed, so a failed launch leaves the ad unshown without any callback.
     */
    public final void launchActivity(Class activityCls) {
        try {
            Intent intent = new Intent(AppContext.getContext(), activityCls);
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-Activity
            // context. SINGLE_TOP reuses an instance that is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ad is registered on AcbNativeInterstitialActivity for the quiet class as well,
            // before startActivity.
            AcbNativeInterstitialActivity.setAd(this);
            AppContext.getContext().startActivity(intent);
        } catch (Throwable ignored) {
            // 启动失败时忽略
        }
    }

    @Override
    public void release() {
        // The check guards against the public source field being null.
        if (source != null) {
            source.release();
        }
        super.release();
    }

}
