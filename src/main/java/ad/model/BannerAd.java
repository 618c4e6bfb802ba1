package ad.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ad.model.tracking.AdTrackingUtils;
import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.Logger;
import ad.report.SdkUtils;
import ad.report.ThreadManager;
import app.autopilot.LegacyAutopilot;
import app.ads.sdk.common.meta.AdMetaReporter;

import java.util.HashMap;
import java.util.Locale;

import net.vallara.AcbAdsProvider;
import net.vallara.autopilot.AutopilotEvent;

/**
 * Banner ad item whose listener callbacks are always posted to the main handler.
 */
public abstract class BannerAd extends AdItem {

    public BannerListener listener;

    public BannerAd(AdConfig adConfig) {
        super(adConfig);
    }

    public void setListener(BannerListener mListener) {
        listener = mListener;
    }

    /**
     * placementName, showTime and sessionId are set here and later read by trackAdChance and
     * notifyAdClicked. Call this before those.
     */
    public View showBanner(Context context, String placementName) {
        this.placementName = placementName;

        HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
        event_map.put("ad_chance", placementName);
        showTime = System.currentTimeMillis();
        sessionId = AppContext.getSessionId();
        AdEventReporter.sendImpression(vendorType , sessionId , placementName, getVendorConfig(), requestType);
        AcbAdsProvider.notifyAdShown();
        return createBannerView(context);
    }

    public abstract View createBannerView(Context context);

    @Override
    public void doRelease() {
        super.doRelease();
        listener = null;
    }

    /**
     * Reads the field when called, so posted runnables see the current listener, which may be null
     * after doRelease.
     */
    public static BannerListener getListener(BannerAd ad) {
        return ad.listener;
    }

    @Override
    public boolean equalsAd(Object object) {
        // Ads are equal only by identity.
        return this == object;
    }

    public void onAdDisplayed() {
        trackAdChance();
    }

    public void notifyAdClosed() {
        if (listener != null) {
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because doRelease may clear the listener between posting and
                    // running.
                    if (getListener(BannerAd.this) != null) {
                        getListener(BannerAd.this).onAdClosed(BannerAd.this);
                    }
                }
            });
        }
    }

    /**
     * Exceptions are caught so a reporting failure never propagates out of onAdDisplayed.
     */
    public final void trackAdChance() {
        try {
            HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
            event_map.put("ad_chance", placementName);
            AdEventReporter.sendImpressionCallback(vendorType , sessionId , placementName, getVendorConfig(), requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The vendor banners report their clicks through this name (CaffeBannerAd, KuaishouBannerAd, ...). */
    @Override
    public void handleClick2() {
        notifyAdClicked();
    }

    public void notifyAdClicked() {
        // getVendor().getName() must be non-null. Click reporting applies only to names ending in
        // "express" or "banner", ignoring case; the listener is notified regardless.
        String lowerCaseName = getVendor().getName().toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(lowerCaseName) && (lowerCaseName.endsWith("express") || lowerCaseName.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + lowerCaseName);
            HashMap<String, String> event_map = AdTrackingUtils.createParams(getVendorConfig());
            event_map.put("ad_chance", placementName);
            clickTime = System.currentTimeMillis();
            AdTrackingUtils.report("ad_click", event_map, 1);
            AdEventReporter.sendAdClick(vendorType , placementName, sessionId , showTime , getVendorConfig(), requestType);

            AcbAdsProvider.notifyAdClicked();

            AdMetaReporter.report(event_map, getAdMetaInfo(), clickTime);

            SdkUtils.runWithTag(new Runnable() {
                @Override
                public void run() {
                    LegacyAutopilot.onAdClick(AutopilotEvent.AdType.BannerAds, getVendor().getName());
                }
            }, "Autopilot");
        }

        if (listener != null) {
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getListener(BannerAd.this) != null) {
                        getListener(BannerAd.this).onAdClicked(BannerAd.this);
                    }
                }
            });
        }
    }

    public interface BannerListener {
        void onAdClicked(final BannerAd adItem);

        void onAdClosed(BannerAd ad);
    }
}
