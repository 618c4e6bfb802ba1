/*
 * Shows an interstitial ad and reports what happens to it. show and showWithMute hand the work to
 * ThreadManager's executor. There it records show statistics when the vendor name ends in
 * "interstitial" or "banner", then calls the subclass's doShow. Subclasses report back through
 * notifyDisplayed or onShowSuccess, notifyClicked, notifyClosed and notifyDisplayFailed. Each of
 * these forwards to the single listener and logs the event. The inherited adChance, showTime and
 * sessionId fields, set during a show, feed the later click reports.
 */
package net.vallara.ads.base;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.LogEvent.AdLogHelper;
import net.vallara.ads.base.LogEvent.LogEventDispatcher;
import net.vallara.ads.base.LogEvent.TimedLogEvent;
import net.vallara.ads.common.annotation.MainThread;
import net.vallara.ads.common.report.EventReporter;
import net.vallara.ads.common.session.SessionTracker;
import net.vallara.ads.common.utils.AcbLog;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.AdStatsReporter;
import ad.model.AdErrors;
import ad.report.AppContext;
import net.vallara.ads.common.utils.TaskRunner;
import ad.report.ThreadManager;
import net.vallara.autopilot.AutopilotEvent;

public abstract class AcbInterstitialAd extends BaseAd {

    /**
     * Only one listener is held, and setting a new one replaces the old one. While it is null,
     * every notify method skips the callback but still logs.
     */
    private InterstitialAdListener listener;

    public AcbInterstitialAd(AcbVendorConfig config) {
        super(config);
    }

    public enum AnimType {
        ANIM_NULL(0);

        private int animId;

        AnimType(int animId) {
            this.animId = animId;
        }

        public int getAnimId() {
            return animId;
        }
    }

    public interface InterstitialAdListener {
        void onAdDisplayed();

        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    /**
     * Runs on ThreadManager's executor inside showWithMute's try block, so any exception it throws
     * is reported to the listener as a display failure.
     */
    public abstract void doShow(Activity paramActivity);

    @MainThread
    public void show(final Activity activity, final String adChance) {
        // Plain show always asks for muted playback.
        showWithMute(activity, adChance, true);
    }

    @MainThread
    public void showWithMute(final Activity activity, final String adChance, final boolean mute) {
        // The caller returns before doShow runs. An exception from the reporting or from doShow
        // is reported to the listener as a display failure. The timed event is still ended in
        // finally.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The timer is started before the try so that the finally block can end it whether
                // the show succeeds or fails.
                final String timerId = TimedLogEvent.start("show_interstitial", "vendor", getVendorConfig().getAdapterConfig().name());
                try {
                    setMuted(mute);
                    // Lowercasing with Locale.ENGLISH keeps the suffix checks independent of the
                    // device locale. For example, "FooInterstitial" becomes "foointerstitial" and
                    // matches.
                    String name = getVendor().name().toLowerCase(Locale.ENGLISH);

                    if (!TextUtils.isEmpty(name)
                            && (name.endsWith("interstitial") || name.endsWith("banner"))) {
                        showTime = System.currentTimeMillis();
                        AcbInterstitialAd.this.adChance = adChance;
                        HashMap<String, String> d = new HashMap<>();
                        d.put(getVendorConfig().getAdType(), "");
                        final HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
                        params.put("ad_chance", adChance);
                        // sessionId is read here before it is refreshed from AppContext below, so
                        // this report carries the value held before this show.
                        AdStatsReporter.reportShow(placement, sessionId, adChance, getVendorConfig(), loadId);
                        LogEventDispatcher.getInstance().dispatch("ad_show_success", params, getMeta());
                        showTime = System.currentTimeMillis();
                        sessionId = AppContext.getSessionId();
                        AcbAdsProvider.notifyAdShown();
                    }

                    doShow(activity);
                } catch (Exception e) {
                    // The listener, if set, gets an error built from code 9, and the failure is
                    // recorded even when no listener is set.
                    notifyDisplayFailed(new AdError(AdErrors.createErrorForCode(9)));
                } finally {
                    TimedLogEvent.end(timerId);
                }
            }
        });
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    protected void notifyDisplayFailed(AdError error) {
        if (listener != null) {
            listener.onAdDisplayFailed(error);
        }
        AdLogHelper.recordFailure(getVendorConfig());
    }

    /**
     * Shows again with the adChance stored by the previous show; playback is muted because it goes
     * through show.
     */
    public void showLast(Activity activity) {
        show(activity, adChance);
    }

    public void notifyDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    @Override
    protected void doRelease() {
        super.doRelease();
        // Dropping the listener means vendor callbacks that arrive after release only log and no
        // longer reach the caller.
        setListener(null);
    }

    public String getAdChance() {
        return adChance;
    }

    @Override
    public boolean equalsAd(Object obj) {
        // Identity comparison, so two different interstitial instances are never treated as the
        // same ad.
        return this == obj;
    }

    protected void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }

        // The listener is told first. Click statistics are recorded only for vendor names ending
        // in "interstitial" or "banner", matching the filter used when showing.
        String objname = getVendor().name().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(objname)
                && (objname.endsWith("interstitial") || objname.endsWith("banner"))) {

            AcbLog.info("AutopilotAdClick - " + objname);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().getAdType(), "");
            EventReporter.report("lib_3", hashMap);
            EventReporter.report("lib_3", null);

            HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
            params.put("ad_chance", adChance);
            // clickTime is stamped just before dispatch. reportClick also receives showTime, so
            // the click can be related to the preceding show.
            clickTime = System.currentTimeMillis();
            LogEventDispatcher.getInstance().dispatch("ad_click", params, getAdClickMeta());
            AdStatsReporter.reportClick(placement, adChance, sessionId, showTime, getVendorConfig(), loadId);
            AcbAdsProvider.notifyAdClicked();
            SessionTracker.track(params, getAdMetaInfo(), clickTime);
            // The Autopilot click log runs on TaskRunner's "Autopilot" task instead of the calling
            // thread.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    AutopilotEvent.logAdClick(AutopilotEvent.AdType.InterstitialAds, getVendor().name());
                }
            }, "Autopilot");
        }

    }

    protected void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        // A close is logged for every vendor, whether or not a listener is set.
        AdLogHelper.log("ad_close", AdLogHelper.createParams(getVendorConfig()), 1);
    }

    public void onShowSuccess() {
        // Tracking runs before the listener is notified. Tracking errors are caught inside
        // trackShowSuccess, so the listener is still told.
        trackShowSuccess();
        notifyDisplayed();
    }

    /**
     * Uses the same vendor-name filter as showWithMute. Any exception is printed and swallowed so
     * that a display callback is never lost to a reporting error.
     */
    private void trackShowSuccess() {
        try {
            String name = getVendor().name().toLowerCase(Locale.ENGLISH);

            if (!TextUtils.isEmpty(name)
                    && (name.endsWith("interstitial") || name.endsWith("banner"))) {

                HashMap<String, String> d = new HashMap<>();
                d.put(getVendorConfig().getAdType(), "");

                final HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
                params.put("ad_chance", adChance);

                AdStatsReporter.reportShowCallback(placement, sessionId, adChance, getVendorConfig(), loadId);
                LogEventDispatcher.getInstance().dispatch("ad_show_success_callback", params, getMeta());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
