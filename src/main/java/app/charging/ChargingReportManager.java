/*
 * Tracks one charging session from plug to unplug and decides, from remote config and device
 * state, whether to show a guide, a notification or a report. Power broadcasts and ChargingManager
 * state callbacks both feed startCharging, markDischarging and markFullCharged. These share
 * chargeState and fullState and stamp times into session. On unplug the session is turned into a
 * ChargingReport. config is read without null checks everywhere except configListener, so it must
 * be assigned before the receivers run. Logging and close callbacks are forwarded to an optional
 * listener and skipped when it is null.
 */
package app.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingreport.ChargingReport;
import com.tormerio.chargingreport.ChargingReportGuideActivity;
import com.tormerio.chargingreport.R;

import app.charging.notification.ChargingNotificationManager;
import app.charging.util.DeviceUtils;
import app.charging.util.ReportLauncher;
import app.charging.view.ViewProvider;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;
import app.device.ChargingManager;
import app.device.DeviceSupport;
import app.overlay.OverlayManager;
import app.remoteconfig.ConfigManager;

public class ChargingReportManager {
    /**
     * -1 before any event, 0 after discharging or an unplug reset, 1 while charging. startCharging
     * only begins a new session from -1 or 0.
     */
    public int chargeState = -1;
    /**
     * 1 once the full-charge time is stamped for this session; set back to 0 on unplug so the next
     * session can record its own.
     */
    public int fullState = -1;
    /**
     * Mutated in place and never replaced, so every path sees the same session.
     */
    public final ChargingSession session = new ChargingSession();

    public ChargingReportConfig config;
    public ChargingEventListener listener;

    /**
     * Level changes refresh the ongoing notification and state changes drive the session fields;
     * remaining time and temperature are ignored.
     */
    public ChargingManager.ChargingListener chargeStateListener = new ChargingManager.ChargingListener() {

        @Override
        public void onLevelChanged(int i, int i2) {
            updateNotification();
        }

        @Override
        public void onStateChanged(ChargingManager.ChargingState previousState, ChargingManager.ChargingState state) {
            onChargingStateChanged(state);
        }

        @Override
        public void onRemainingTimeChanged(int i) {
        }

        @Override
        public void onTemperatureChanged(float v, float v1) {
        }
    };

    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        // Starts at 0, so the first plug sees an interval equal to the current epoch time: it is
        // logged as >20min and never takes the quick re-plug branch.
        public long unplugTime = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_POWER_CONNECTED:
                    // The session starts first, so updateNotification sees chargeState 1 and can
                    // show the ongoing notification.
                    startCharging();
                    ChargingNotificationManager.getInstance()
                            .cancelUnlockNotification();
                    updateNotification();

                    // Example: an unplug at t=1000000 and a plug at t=1045000 give 45000 ms. That
                    // is logged as <1min and, with the default minimum of 60000, counts as a quick
                    // re-plug.
                    long unplugInterval = System.currentTimeMillis() - unplugTime;
                    logUnplugInterval(unplugInterval);

                    // A quick re-plug shows the guide only when the keyguard is not locked, and in
                    // both cases skips every check that follows.
                    if (unplugInterval < config.minIntervalMillis) {
                        if (!DeviceUtils.isKeyguardLocked(HSApplication.getContext(), false)) {
                            showGuide();
                        }

                        break;
                    }

                    // Until the install protection time has passed, a plug does nothing more.
                    if (System.currentTimeMillis() <= config.showAfterUnplugMillis) {
                        break;
                    }

                    // Needs both device support and the remote master switch, which defaults to
                    // off.
                    if (!checkMasterSwitch()) {
                        break;
                    }

                    // While an overlay is enabled and active, a plug does nothing more.
                    if (OverlayManager.getInstance().isEnabled() && OverlayManager.getInstance().isActive()) {
                        break;
                    }

                    config.isGuideEnabled();
                    throw null;

                case Intent.ACTION_POWER_DISCONNECTED:
                    // Recorded before any early exit, so the next plug can always measure the gap.
                    unplugTime = System.currentTimeMillis();

                    ChargingNotificationManager.getInstance().cancelChargingNotification();
                    // End time and level are read now. The start fields come from startCharging
                    // and are 0 if no charging was recorded since the last reset.
                    ChargingReport report = session
                            .createReport(System.currentTimeMillis(), ChargingManager.getInstance().getBatteryLevel());

                    // Sessions shorter than the minimum skip every display branch and go straight
                    // to the reset below.
                    if (report.getChargingDuration() >= config.minChargingMillis) {
                        if (DeviceUtils.isKeyguardLocked(HSApplication.getContext(), false)) {
                            config.isReportEnabled();
                            throw null;
                        } else if (System.currentTimeMillis() > config
                                .showAfterUnplugMillis) {
                            // These breaks leave the switch before the reset below, so the session
                            // and both states keep their values on these paths.
                            if (!checkMasterSwitch()) {
                                break;
                            }

                            if (OverlayManager.getInstance().isEnabled() && OverlayManager.getInstance().isActive()) {
                                break;
                            }

                            if (!DeviceUtils.isKeyguardLocked(HSApplication.getContext(), false)) {
                                config.isOverlayAllowed();
                                throw null;
                            }

                            config.isReportEnabled();
                            throw null;
                        }
                    }

                    // Clears the session and puts both states at 0, so the next plug starts a
                    // fresh session through startCharging.
                    session.reset();
                    chargeState = 0;
                    fullState = 0;
                    break;
            }
        }
    };

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen broadcasts do nothing while an overlay is enabled and active.
            if (OverlayManager.getInstance().isEnabled() && OverlayManager.getInstance().isActive()) {
                return;
            }

            config.isGuideEnabled();
            throw null;
        }
    };

    public ViewProvider viewProvider = new ViewProvider() {
        @Override
        public View getView(ViewProvider.Params params) {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    };

    public NotificationObserver configListener = new NotificationObserver() {
        @Override
        public void onReceive(String s, NotificationBundle eventBundle) {
            switch (s) {
                // Reloads the config fields once remote config finishes loading, and does nothing
                // until config has been assigned.
                case "hs.commons.config.CONFIG_LOAD_FINISHED":
                    if (config == null) {
                        return;
                    }

                    config.showGuide();
                    throw null;
            }
        }
    };

    public static ChargingReportManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * This and dismissListener are dropped silently when no listener is set.
     */
    public void onReportClosed(ReportCloseReason reason) {
        if (listener != null) {
            listener.onReportClosed(reason);
        }
    }

    public void dismissListener() {
        if (listener != null) {
            listener.onGuideShown();
        }
    }

    /**
     * startCharging runs before markFullCharged for the full state because markFullCharged only
     * acts when chargeState is 1. This way a session first seen as already full still gets a full
     * time. Discharging only moves the initial -1 to 0, and unknown states are ignored.
     */
    public final void onChargingStateChanged(ChargingManager.ChargingState chargingState) {
        switch (chargingState) {
            case STATE_CHARGING_CONTINUOUS:
            case STATE_CHARGING_SPEED:
            case STATE_CHARGING_TRICKLE:
                startCharging();
                break;
            case STATE_DISCHARGING:
                markDischarging();
                break;
            case STATE_CHARGING_FULL:
                startCharging();
                markFullCharged();
                break;
            default:
                break;
        }
    }

    public final void startCharging() {
        // Guarded so repeated charging callbacks in one session keep the original start time and
        // level.
        if (chargeState == -1 || chargeState == 0) {
            session.startTime = System.currentTimeMillis();
            session.startLevel = ChargingManager.getInstance().getBatteryLevel();
            chargeState = 1;
        }
    }

    public final void markDischarging() {
        // Only leaves the initial -1; a discharging callback does not end a running session, while
        // the unplug broadcast does.
        if (chargeState == -1) {
            chargeState = 0;
        }
    }

    public final void markFullCharged() {
        // Stamps the full time at most once per session, and only while charging.
        if (chargeState == 1 && fullState != 1) {
            fullState = 1;
            session.fullTime = System.currentTimeMillis();
        }
    }

    public boolean isDetailEnabled() {
        return config.enabled;
    }

    public String getTitle() {
        return config.title;
    }

    public int getLevel() {
        return config.level;
    }

    public String getGuideText() {
        return config.guideText;
    }

    public String getTurnOffAlertText() {
        // A null or empty remote text falls back to the bundled string resource.
        return TextUtils.isEmpty(config.turnOffAlertText)
                ? HSApplication.getContext().getResources()
                .getString(R.string.acb_charging_report_turn_off_alert)
                : config.turnOffAlertText;
    }

    public final void showGuide() {
        // Does nothing unless the Guide flag was loaded as true; the shown event is logged before
        // the guide screen is launched.
        if (config.guideShown) {
            logEvent("ChargeReport_Guide_Shown", true);
            Intent intent = new Intent(HSApplication.getContext(), ChargingReportGuideActivity.class);

            ReportLauncher.startActivity(HSApplication.getContext(), intent);
        }
    }

    public final void updateNotification() {
        // The ongoing notification is shown only while chargeState is 1 and the
        // ChargingNotification flag is on; otherwise it is cancelled. This is why it can run on
        // every level change.
        if (config.guideAvailable && chargeState == 1) {
            ChargingNotificationManager.getInstance().showChargingNotification();
        } else {
            ChargingNotificationManager.getInstance().cancelChargingNotification();
        }
    }

    public final boolean checkMasterSwitch() {
        // Device support is checked first, so the config switch is read only on supported devices.
        return DeviceSupport.isSupported() && ConfigManager.getBoolean(false, "Application", "ChargingReport", "MasterSwitch");
    }

    /**
     * Builds a report for the session so far, ending now at the current battery level; the session
     * is not reset.
     */
    public ChargingReport createReport() {
        return session.createReport(System.currentTimeMillis(), ChargingManager.getInstance().getBatteryLevel());
    }

    public ViewProvider getViewProvider() {
        return viewProvider;
    }

    /**
     * The nested class is initialized only when first used, so INSTANCE is created lazily, and JVM
     * class initialization runs that creation once.
     */
    public static class SingletonHolder {
        public static final ChargingReportManager INSTANCE = new ChargingReportManager();

        public static ChargingReportManager get() {
            return INSTANCE;
        }
    }

    /**
     * Example: the default of 90 seconds gives 90000 ms; the 1000L operand makes the product long.
     */
    public static long getOverChargeThresholdMillis() {
        return ConfigManager.getInt(
                90, "Application", "ChargingReport", "StatusOverChargeThresholdSecond"
        ) * 1000L;
    }

    /**
     * Milliseconds per battery percent; the default of 180 gives 180000.
     */
    public static long getSlowThresholdMillisPerPercent() {
        return ConfigManager.getInt(
                180, "Application", "ChargingReport", "StatusSlowThresholdSecondPerPercent"
        ) * 1000L;
    }

    /**
     * Log flag events
     *
     * @param eventId event name
     */
    public void logFlag(String eventId, boolean flagDurationOn) {
        if (listener != null) {
            listener.logFlagEvent(eventId, flagDurationOn);
        }
    }

    /**
     * Log normal events
     *
     * @param eventId event name
     * @param tagValuePairs key1, value1, key2, value2 ...
     */
    public void logEvent(String eventId, boolean usePrefix, String... tagValuePairs) {
        if (listener != null) {
            listener.logEvent(eventId, usePrefix, tagValuePairs);
        }
    }

    /**
     * Each bound is exclusive: exactly 60000 ms is logged as 1~2min, and 1200000 ms or more as
     * >20min.
     */
    public final void logUnplugInterval(long unplugInterval) {
        if (unplugInterval < 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "<1min");
        } else if (unplugInterval < 2 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "1~2min");
        } else if (unplugInterval < 3 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "2~3min");
        } else if (unplugInterval < 4 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "3~4min");
        } else if (unplugInterval < 5 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "4~5min");
        } else if (unplugInterval < 10 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "5~10min");
        } else if (unplugInterval < 15 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "10~15min");
        } else if (unplugInterval < 20 * 60 * 1000) {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", "15~20min");
        } else {
            logEvent("PlugPower_UntilLastUnplug_Interval", false, "Interval", ">20min");
        }
    }
}
