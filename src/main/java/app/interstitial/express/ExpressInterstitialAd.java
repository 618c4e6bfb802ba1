/*
 * Wraps a BannerAd so it can be shown as an interstitial, copying the source's waterfall and
 * strategy ids. To show it, the ad is registered through the static
 * AcbExpressInterstitialActivity.setAd and an activity is started from the application context.
 * release frees the source ad before the base.
 */
package app.interstitial.express;

import android.app.Activity;
import android.content.Intent;

import ad.report.AppContext;
import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.BannerAd;
import ad.model.InterstitialAdBase;

import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

/**
 * Ad Wrapper class for interstitial express ads.
 */
public class ExpressInterstitialAd extends InterstitialAdBase {

    /**
     * Held until release. ExpressViewInflater reads it through getSource to build the banner view.
     */
    public BannerAd source;

    public ExpressInterstitialAd(AdConfig placement, BannerAd source) {
        super(placement);
        this.source = source;
        waterfallId = source.getWaterfallId();
        strategyId = source.getStrategyId();
    }

    /**
     * Neither show method uses the Activity passed in; both launch from the application context.
     * showQuiet opens the quiet activity and showOnActivity the regular one.
     */
    @Override
    public void showQuiet(Activity parentActivity) {
        launchActivity(AcbExpressInterstitalQuietActivity.class);
    }

    @Override
    public void showOnActivity(Activity activity) {
        launchActivity(AcbExpressInterstitialActivity.class);
    }

    public BannerAd getSource() {
        return source;
    }

    public void onUserClosed() {
        Logger.debug("AcbExpressInterstitialAd", "user closed the Ad");
        // Hands the close to the inherited onAdClosed handling.
        onAdClosed();
    }

    public void launchActivity(Class activityCls) {
        try {
            Intent intent = new Intent(AppContext.getContext(), activityCls);
            // FLAG_ACTIVITY_NEW_TASK is required because the start uses the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ad is registered on AcbExpressInterstitialActivity for both the quiet and the
            // regular class, and this happens before startActivity.
            AcbExpressInterstitialActivity.setAd(this);
            AppContext.getContext().startActivity(intent);
        } catch (Throwable th) {
            // 启动失败时忽略
        }
    }

    @Override
    public void release() {
        if (source != null) {
            source.release();
        }
        super.release();
    }
}
