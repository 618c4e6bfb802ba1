/*
 * Base class for interstitials that keeps the state of one show (target activity, preloaded flag,
 * listener or chain listener), reports impressions, clicks and closes, and can chain a second ad.
 * showAdInternal stores the activity and preloaded flag, then in a runnable handed to
 * runInBackground reports the impression and calls the subclass's showOnActivity. The subclass
 * reports back through onAdDisplayed, onAdClicked, notifyDisplayFailed and onAdClosed, which fan
 * out to both listener kinds. On close, a preloaded first ad fetches another ad for the same
 * placement and shows it as order 2, routing its events to this ad's chain listener.
 */
package ad.model;

import android.app.Activity;
import android.text.TextUtils;

import ad.model.tracking.AdTrackingUtils;
import ad.report.AdErrorCallback;
import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.Logger;
import ad.report.SdkUtils;
import ad.report.ThreadManager;
import ad.report.events.EventTracker;
import app.autopilot.LegacyAutopilot;
import app.ads.sdk.common.meta.AdMetaReporter;
import app.interstitial.InterstitialManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.autopilot.AutopilotEvent;

public abstract class InterstitialAdItem extends AdItem {
    /**
     * Receives events tagged with the ad order (adOrder, or 2 for a chained ad); setListener sets
     * it back to null.
     */
    public ChainListener chainListener;
    /**
     * Kept after showing so a chained second ad can be shown on the same activity; set to null by
     * clearListeners.
     */
    public Activity activity;
    /**
     * Set on each show from StringUtils.isPreloadEnabled for this placement id; together with
     * adOrder 1 it decides whether onAdClosed chains a second ad.
     */
    public boolean preloaded;
    public AdListener listener;

    public InterstitialAdItem(AdConfig adConfig) {
        super(adConfig);
    }

    /**
     * Reuses the placementName stored by an earlier show; showAd passes muted as true.
     */
    public void showWithCurrentPlacement(Activity activity) {
        showAd(activity, placementName);
    }

    public String getPlacementName() {
        return placementName;
    }

    @Override
    public void doRelease() {
        super.doRelease();
    }

    @Override
    public boolean equalsAd(Object object) {
        return this == object;
    }

    /**
     * Sends the detailed impression callback only for vendor names ending in "interstitial" or
     * "banner". Any exception is printed and dropped, including one from a null vendor name.
     */
    public final void reportDisplay() {
        try {
            String lowerCaseName = getVendor().getName().toLowerCase(Locale.ENGLISH);
            if (!TextUtils.isEmpty(lowerCaseName) && (lowerCaseName.endsWith("interstitial") || lowerCaseName.endsWith("banner"))) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put(getVendorConfig().getPlacementId(), "");
                HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
                event_map.put("ad_chance", placementName);
                AdEventReporter.sendImpressionCallbackDetailed(vendorType , sessionId , placementName, getVendorConfig(), requestType, preloaded, adOrder);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void clearAdState(InterstitialAdItem ad) {
        ad.clearListeners();
    }

    public static boolean isPreloaded(InterstitialAdItem ad) {
        return ad.preloaded;
    }

    public static ChainListener getChainListener(InterstitialAdItem ad) {
        return ad.chainListener;
    }

    public static Activity getActivity(InterstitialAdItem ad) {
        return ad.activity;
    }

    /**
     * Setting a plain listener drops any chain listener, so only the plain listener hears later
     * events.
     */
    public void setListener(AdListener mListener) {
        listener = mListener;
        chainListener = null;
    }

    /**
     * Tells both listeners of the close before clearing them, so a second call does nothing.
     * Clearing activity also stops later chaining from this ad.
     */
    public final void clearListeners() {
        if (listener != null) {
            listener.onAdClosed();
        }
        if (chainListener != null) {
            chainListener.onAdClosed();
        }
        chainListener = null;
        listener = null;
        activity = null;
    }

    public abstract void showOnActivity(Activity activity);

    public void showAd(Activity activity, String placementName) {
        showAdInternal(activity, placementName, true);
    }

    /**
     * activity and preloaded are set on the caller's thread before the background runnable starts,
     * so onAdClosed can rely on them. placementName, showTime and sessionId change only for vendor
     * names ending in "interstitial" or "banner"; for other vendors the earlier values remain.
     * showOnActivity runs inside the background runnable, and any exception it throws is caught
     * and dropped.
     */
    public void showAdInternal(final Activity targetActivity, final String placementName, final boolean muted) {
        activity = targetActivity;
        preloaded = StringUtils.isPreloadEnabled(getVendorConfig().getPlacementId());
        ThreadManager.getInstance().runInBackground((new Runnable() {
            public void run() {
                try {
                    setMuted(muted);
                    String lowerCaseName = getVendor().getName().toLowerCase(Locale.ENGLISH);
                    if (!TextUtils.isEmpty(lowerCaseName) && (lowerCaseName.endsWith("interstitial") || lowerCaseName.endsWith("banner"))) {
                        showTime = System.currentTimeMillis();
                        InterstitialAdItem.this.placementName = placementName;
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put(getVendorConfig().getPlacementId(), "");
                        HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
                        event_map.put("ad_chance", placementName);
                        sessionId = AppContext.getSessionId();
                        AdEventReporter.sendImpressionDetailed(vendorType , sessionId , placementName, getVendorConfig(), requestType, isPreloaded(InterstitialAdItem.this), adOrder);
                        AcbAdsProvider.notifyAdShown();
                    }
                    showOnActivity(targetActivity);
                } catch (Exception e) {
                }

            }
        }));
    }

    /**
     * The display is reported before listeners are told, so the impression callback is sent even
     * if a listener throws.
     */
    public void onAdDisplayed() {
        reportDisplay();
        notifyDisplayed();
    }

    public void notifyDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
        if (chainListener != null) {
            chainListener.onChainDisplayed(adOrder, this);
        }
    }

    /**
     * Both listeners are told before the failure is tracked with this ad's vendor config.
     */
    public void notifyDisplayFailed(AdErrorCallback error) {
        if (listener != null) {
            listener.onAdDisplayFailed(error);
        }
        if (chainListener != null) {
            chainListener.onChainDisplayFailed(adOrder, error);
        }
        AdTrackingUtils.reportDisplayFailure(getVendorConfig());
    }

    /**
     * Listeners hear every click first; click reporting and the Autopilot call are limited to
     * vendor names ending in "interstitial" or "banner".
     */
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (chainListener != null) {
            chainListener.onChainClicked(adOrder);
        }
        String nameLower = getVendor().getName().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(nameLower) && (nameLower.endsWith("interstitial") || nameLower.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + nameLower);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().getPlacementId(), "");
            EventTracker.track("lib_3", hashMap);
            EventTracker.track("lib_3", null);
            HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
            event_map.put("ad_chance", placementName);
            clickTime = System.currentTimeMillis();
            AdEventReporter.sendAdClickDetailed(vendorType , placementName, sessionId , showTime , getVendorConfig(), requestType, preloaded, adOrder);

            AcbAdsProvider.notifyAdClicked();
            AdMetaReporter.report(event_map, getAdMetaInfo(), clickTime);

            SdkUtils.runWithTag(new Runnable() {
                @Override
                public void run() {
                    LegacyAutopilot.onAdClick(AutopilotEvent.AdType.InterstitialAds, getVendor().getName());
                }
            }, "Autopilot");
        }
    }

    public void onAdClosed() {
        // Every close is reported as "ad_close", whether or not a chained ad follows.
        AdTrackingUtils.report("ad_close", AdTrackingUtils.createParams(getVendorConfig()), 1);
        final String placementId = getVendorConfig().getPlacementId();

        // For a preloaded first ad, try to show a second ad from the same placement after closing
        if (preloaded && 1 == adOrder && activity != null) {
            // Posting with a zero delay runs the chaining on the main thread after the current
            // close callback returns.
            ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    List<?> interstitialAdItemList = InterstitialManager.getInstance().fetchAds(StringUtils.normalizeName(placementId), 1);
                    if (interstitialAdItemList != null && interstitialAdItemList.size() != 0) {
                        final InterstitialAdItem ad = (InterstitialAdItem) interstitialAdItemList.get(0);
                        // setListener also clears the second ad's own chain listener, so its
                        // events reach only this forwarding listener.
                        ad.setListener(new AdListener() {
                            public void onAdDisplayed() {
                                if (getChainListener(InterstitialAdItem.this) != null) {
                                    getChainListener(InterstitialAdItem.this).onChainDisplayed(2, ad);
                                }
                            }

                            public void onAdDisplayFailed(AdErrorCallback error) {
                                if (getChainListener(InterstitialAdItem.this) != null) {
                                    getChainListener(InterstitialAdItem.this).onChainDisplayFailed(2, error);
                                }
                            }

                            public void onAdClicked() {
                                if (getChainListener(InterstitialAdItem.this) != null) {
                                    getChainListener(InterstitialAdItem.this).onChainClicked(2);
                                }
                            }

                            public void onAdClosed() {
                                clearAdState(InterstitialAdItem.this);
                                ad.release();
                            }
                        });
                        // The order is set before showAd so the second ad's impression and click
                        // reports carry order 2.
                        ad.setCurrentAdOrder(2);
                        ad.showAd(getActivity(InterstitialAdItem.this), placementName);
                    } else {
                        clearAdState(InterstitialAdItem.this);
                    }
                }
            }, 0L);
        } else {
            clearListeners();
        }

    }

    /**
     * Callbacks carry the position of the ad in a chain, 1 for the first ad and 2 for the one
     * shown after it closes.
     */
    public interface ChainListener {
        void onChainClicked(int forder);

        void onChainDisplayed(int adOrder, AdItem adItem);

        void onChainDisplayFailed(int adOrder, AdErrorCallback error);

        void onAdClosed();
    }

    /**
     * Plain callbacks for one ad, with no order. onAdClosed runs from clearListeners, so it comes
     * only once per show.
     */
    public interface AdListener {
        void onAdClicked();

        void onAdClosed();

        void onAdDisplayFailed(AdErrorCallback error);

        void onAdDisplayed();
    }
}
