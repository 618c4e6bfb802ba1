/*
 * Base for splash ads: show stores the activity and container, then on the UI thread makes the
 * container visible, reports the impression and calls the subclass's onShow. The on-ad callbacks
 * forward to whichever single or multi listener is set and send click, impression and close
 * tracking. When a dismissible first ad closes, onAdClosed fetches one more ad for the same
 * placement from the ad pool and shows it in the same container as order 2, delaying the outer
 * close until that ad closes.
 */
package ad.model;

import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.Logger;
import ad.report.ThreadManager;
import ad.model.tracking.AdTrackingUtils;
import app.ads.sdk.pool.AdPool;
import app.ads.sdk.common.meta.AdMetaReporter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.vallara.AcbAdsProvider;

public abstract class SplashAdapter extends AdItem {
    /**
     * Set by show from the placement key; together with adOrder 1 it allows the second-ad chain in
     * onAdClosed.
     */
    public boolean dismissible;
    public ViewGroup container;
    public Activity activity;
    public SplashListener listener;
    public MultiSplashListener multiListener;
    public String title;
    public String desc;

    public SplashAdapter(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Each listener is told the ad closed before its reference is dropped; a second call finds
     * both null and notifies nobody.
     */
    public final void clearListeners() {
        if (listener != null) {
            listener.onAdClosed();
        }

        if (multiListener != null) {
            multiListener.onAdClosed();
        }
        listener = null;
        activity = null;
        multiListener = null;
        container = null;
    }

    @Override
    public boolean equalsAd(Object object) {
        return this == object;
    }

    @Override
    public void doRelease() {
        super.doRelease();
    }

    /**
     * show ad
     */
    public void show(Activity activity, ViewGroup container, String adChance) {
        show(activity, container, adChance, true);
    }

    /**
     * The fields are set on the calling thread before the UI work is posted; any exception inside
     * the posted block is printed and skips the remaining steps, including onShow.
     */
    public void show(final Activity activity, final ViewGroup container, final String adChance, final boolean muted) {
        this.activity = activity;
        this.container = container;
        this.dismissible = StringUtils.isEnabled(getVendorConfig().getPlacementKey());
        ThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    setMuted(muted);
                    if (!TextUtils.isEmpty(getVendor().getName().toLowerCase(Locale.ENGLISH))) {
                        displayTime = System.currentTimeMillis();
                        SplashAdapter.this.adChance = adChance;
                        HashMap<String, String> impressionParams = new HashMap<>();
                        impressionParams.put(getVendorConfig().getPlacementKey(), "");
                        AdTrackingUtils.createParams(getVendorConfig()).put("ad_chance", adChance);
                        sessionId = AppContext.getSessionId();
                        AdEventReporter.sendImpressionDetailed(placementId, sessionId, adChance, getVendorConfig(), adPosition, dismissible, adOrder);
                        AcbAdsProvider.notifyAdShown();
                    }
                    onShow(activity, container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void onShow(Activity activity, ViewGroup container);

    /**
     * Setting one listener clears the other, so at most one of them receives callbacks.
     */
    public void setAcbSplashAdListener(SplashListener splashCallback) {
        this.listener = splashCallback;
        multiListener = null;
    }

    public void setAcbSplashMultiAdListener(MultiSplashListener multiCallback) {
        this.multiListener = multiCallback;
        listener = null;
    }

    public void onAdClosed() {
        List ads;
        // Example: a dismissible ad shown as order 1 closes while its activity and container are
        // still set; if the pool returns a non-empty list, its first entry becomes the second ad,
        // otherwise listeners are cleared at once.
        if (dismissible && 1 == adOrder && container != null
                && activity != null && (ads = AdPool.getInstance().fetchAds(StringUtils.normalizeKey(getVendorConfig().getPlacementKey()), 1)) != null && ads.size() != 0) {
            final SplashAdapter nextAd = (SplashAdapter) ads.get(0);
            // The second ad's display and click events are reported to this ad's multi listener as
            // item 2.
            nextAd.setAcbSplashAdListener(new SplashListener() {
                @Override
                public void onAdDisplay() {
                    if (multiListener != null) {
                        multiListener.onItemDisplayed(2, nextAd);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (multiListener != null) {
                        multiListener.onItemClicked(2);
                    }
                }

                @Override
                public void onAdClosed() {
                    // This ad's listeners are cleared only now, so the multi listener gets a
                    // single close for the whole chain, after which the second ad is released.
                    clearListeners();
                    nextAd.release();
                }
            });
            // Order 2 fails the adOrder check above, so the second ad clears its listeners on
            // close and never chains a third.
            nextAd.setCurrentAdOrder(2);
            nextAd.show(activity, container, adChance);
        } else {
            clearListeners();
        }
        // The close event is tracked whether or not a second ad was shown.
        AdTrackingUtils.report("ad_close", AdTrackingUtils.createParams(getVendorConfig()), 1);
        Logger.print(LogHelper.getLogPrefix() + "   AdDissmissed  ");
    }

    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (multiListener != null) {
            multiListener.onItemClicked(adOrder);
        }
        String vendorName = getVendor().getName().toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(vendorName)) {
            Logger.debug("AutopilotAdClick - " + vendorName);
            HashMap<String, String> clickParams = AdTrackingUtils.createParams(getVendorConfig());
            clickParams.put("ad_chance", adChance);
            clickParams.put("ad_type", getVendorConfig().getAdType());
            clickTime = System.currentTimeMillis();
            AdEventReporter.sendAdClickDetailed(placementId, adChance, sessionId, displayTime, getVendorConfig(), adPosition, dismissible, adOrder);
            AcbAdsProvider.notifyAdClicked();
            AdMetaReporter.report(clickParams, getAdMetaInfo(), clickTime);
        }
    }

    public void onAdDisplayed() {
        Logger.print(LogHelper.getLogPrefix() + "   AdDisplayed  ");
        // displayTime and sessionId set here are the ones later sent with a click report.
        displayTime = System.currentTimeMillis();
        sessionId = AppContext.getSessionId();
        if (listener != null) {
            listener.onAdDisplay();
        }
        if (multiListener != null) {
            multiListener.onItemDisplayed(adOrder, this);
        }
        try {
            if (!TextUtils.isEmpty(getVendor().getName().toLowerCase(Locale.ENGLISH))) {
                AdEventReporter.sendImpressionCallbackDetailed(placementId, sessionId, adChance, getVendorConfig(), adPosition, dismissible, adOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcbAdsProvider.notifyAdShown();
    }

    public String getAdTitle() {
        return this.title;
    }

    public void setAdTitle(String str) {
        this.title = str;
    }

    public String getAdDesc() {
        return this.desc;
    }

    public void setAdDesc(String str) {
        this.desc = str;
    }

    /**
     * splash ad callback
     */
    public interface SplashListener {
        void onAdDisplay();

        void onAdClicked();

        void onAdClosed();
    }

    /**
     * splash ad callback for multi ad
     */
    public interface MultiSplashListener {
        void onItemDisplayed(int adOrder, AdItem adItem);

        void onItemClicked(int adOrder);

        void onAdClosed();
    }
}
