package ad.model;

import android.app.Activity;

import ad.model.tracking.AdTrackingUtils;
import ad.report.AdErrorCallback;
import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.ThreadManager;

import net.vallara.AcbAdsProvider;

/**
 * A full-screen ad item (rewarded video): show() reports the impression and calls the vendor's
 * onShow; the vendor callbacks come back through notifyDisplayed, onAdClicked, notifyRewarded,
 * notifyStopped and onAdClosed, each posted to the listener on the main thread.
 */
public abstract class FullScreenAdBase extends net.vallara.ads.base.RewardAd {

    public interface FullScreenListener {
        void onAdDisplayed();

        void onAdDisplayFailed(AdErrorCallback error);

        void onAdClicked();

        void onRewarded();

        void onAdClosed();
    }

    public FullScreenListener listener;
    public boolean rewarded;

    public FullScreenAdBase(AdConfig adConfig) {
        super(adConfig);
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    /** Shows the ad on the activity through the vendor. */
    protected abstract void onShow(Activity activity);

    public void show(Activity activity, String placementName) {
        this.placementName = placementName;
        showTime = System.currentTimeMillis();
        sessionId = AppContext.getSessionId();
        AdEventReporter.sendImpression(vendorType, sessionId, placementName, getVendorConfig(), requestType);
        AcbAdsProvider.notifyAdShown();
        onShow(activity);
    }

    private void post(Runnable r) {
        ThreadManager.getInstance().getMainHandler().post(r);
    }

    public void notifyDisplayed() {
        displayTime = System.currentTimeMillis();
        AdEventReporter.sendImpressionCallback(vendorType, sessionId, placementName, getVendorConfig(), requestType);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed();
                }
            }
        });
    }

    public void notifyDisplayFailed(final AdErrorCallback error) {
        AdTrackingUtils.reportDisplayFailure(getVendorConfig());
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayFailed(error);
                }
            }
        });
    }

    public void onAdClicked() {
        clickTime = System.currentTimeMillis();
        AdEventReporter.sendAdClick(vendorType, placementName, sessionId, showTime, getVendorConfig(), requestType);
        AcbAdsProvider.notifyAdClicked();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    /** The user earned the reward; reported once. */
    public void notifyRewarded() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        AdTrackingUtils.report("ad_reward", AdTrackingUtils.createParams(getVendorConfig()), 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded();
                }
            }
        });
    }

    /** The video stopped playing (end or skip). */
    public void notifyStopped() {
        AdTrackingUtils.report("ad_video_stop", AdTrackingUtils.createParams(getVendorConfig()), 1);
    }

    public void onAdClosed() {
        AdTrackingUtils.report("ad_close", AdTrackingUtils.createParams(getVendorConfig()), 1);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    /** The vendor downloads the advertised app: progress, finish and install are logged. */
    public void notifyDownloadActive(String fileName, String appName) {
        ad.report.Logger.debug("FullScreenAdBase", "download active " + fileName + " " + appName);
    }

    public void notifyDownloadFinished(String fileName, String appName) {
        ad.report.Logger.debug("FullScreenAdBase", "download finished " + fileName + " " + appName);
    }

    public void notifyInstalled(String fileName, String appName) {
        ad.report.Logger.debug("FullScreenAdBase", "installed " + fileName + " " + appName);
    }

    @Override
    public void doRelease() {
        super.doRelease();
        listener = null;
    }
}
