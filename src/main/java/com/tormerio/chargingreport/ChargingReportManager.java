/*
 * Turns battery and power events into a charging session record and decides when to show a
 * charging report, a guide screen or notifications. init stores the config and listener and, while
 * both the user setting and the remote MasterSwitch are on, registers a battery listener and
 * screen and power broadcast receivers. Battery state changes move chargingStage between -1, 0 and
 * 1 and stamp start and full times into sessionTracker. Unplugging builds a report from the
 * tracker and then resets it. Reports show at once when unlocked or are deferred through
 * PendingTaskHolder when a system lock exists, and analytics go through the listener.
 */
package com.tormerio.chargingreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingimprover.ChargingImproverManager;
import app.charging.ChargingEventListener;
import app.charging.ChargingReportConfig;
import app.charging.ChargingSession;
import app.charging.PendingTaskHolder;
import app.charging.ReportCloseReason;
import app.charging.notification.ChargingNotificationManager;
import com.tormerio.chargingreport.utils.ChargingTimeUtils;
import com.tormerio.chargingreport.utils.KeyguardUtils;
import com.tormerio.chargingreport.utils.ReportPresenter;
import com.tormerio.chargingreport.views.ReportView;
import app.remoteconfig.ConfigManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;
import ad.report.Logger;
import com.tormerio.libcharging.ChargingSettings;
import com.tormerio.libcharging.HSChargingManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChargingReportManager {

    /**
     * Source-retention marker applied to chargingStage; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ChargingState {
    }

    /**
     * Holds the current session's start time, start level and full time; every return path after
     * the disconnect handler builds its report resets it.
     */
    private final ChargingSession sessionTracker = new ChargingSession();
    private ChargingReportConfig config;
    /**
     * -1 before any state is known, 0 when not charging or after an unplug, 1 while a session is
     * being recorded; only recordChargeStart sets 1.
     */
    private @ChargingState int chargingStage = -1;
    /**
     * -1 initially, 0 after an unplug, 1 once the current session's full time has been stamped, so
     * it is stamped at most once per session.
     */
    private int fullChargeRecorded = -1;
    /**
     * Guards registerListeners and unregisterListeners so repeated master-switch updates don't add
     * or remove receivers twice.
     */
    private boolean listenersRegistered;
    private ChargingEventListener listener;
    /**
     * The one receiver waiting to show a report after unlock; creating a new one first unregisters
     * the old one.
     */
    private BroadcastReceiver pendingReportReceiver;

    /**
     * Only level and state changes matter here; the temperature and remaining-time callbacks do
     * nothing.
     */
    private HSChargingManager.BatteryListener chargingStateListener = new HSChargingManager.BatteryListener() {
        @Override
        public void onTemperatureChanged(float currentTemperature, float previousTemperature) {
        }

        @Override
        public void onRemainingTimeChanged(int remainingTime) {
        }

        @Override
        public void onLevelChanged(int currentLevel, int previousLevel) {
            // Refreshes the ongoing notification on each level change; it stays visible only while
            // guideAvailable is set and stage is 1.
            updateNotification();
        }

        @Override
        public void onStateChanged(HSChargingManager.HSChargingState previousState, HSChargingManager.HSChargingState currentState) {
            onChargingStateChanged(currentState);
        }
    };

    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        // Wall-clock time of the last unplug, kept inside this receiver; it is 0 until the first
        // disconnect, so the first plug-in measures an interval equal to the whole current epoch
        // time.
        private long lastUnplugTime = 0;

        @Override
        public void onReceive(Context context, final Intent intent) {
            switch (intent.getAction()) {

                case Intent.ACTION_POWER_CONNECTED: {
                    Logger.debug("ChargingReportManager", "power connected");
                    // Starts recording here as well as from the battery listener;
                    // recordChargeStart ignores the second call while stage is 1.
                    recordChargeStart();
                    ChargingNotificationManager.getInstance().cancelUnlockNotification();
                    updateNotification();

                    // Example: replugging 90 s after unplugging gives 90000 ms, logged as
                    // "1~2min".
                    long unplugIntervalMs = System.currentTimeMillis() - lastUnplugTime;
                    logUnplugInterval(unplugIntervalMs);

                    // A quick replug skips the report: with minIntervalMillis of 60000 and a
                    // replug after 30000 ms, only the guide activity may open, and only when no
                    // system lock is set.
                    if (unplugIntervalMs < config.minIntervalMillis) {
                        Logger.debug("ChargingReportManager", "won't show, too frequent unplug: need "
                                + config.minIntervalMillis + " current is " + (System.currentTimeMillis() - lastUnplugTime));
                        if (!KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                            showGuideActivity();
                        }
                        return;
                    }

                    // Compares the absolute current time with showAfterUnplugMillis; while now is
                    // at or before that value nothing is shown.
                    long startFromInstallJudgeTime = System.currentTimeMillis();
                    if (startFromInstallJudgeTime <= config.showAfterUnplugMillis) {
                        Logger.debug("ChargingReportManager", "won't show, just installed");
                        return;
                    }

                    if (!isMasterSwitchOn()) return;

                    // When the improver feature is on and replaces the charging report, nothing is
                    // shown on plug-in.
                    if (ChargingImproverManager.getInstance().isEnabled() && ChargingImproverManager.getInstance().replacesChargingReport()) return;

                    // Plug-in reports are considered only while the guide is disabled; locked
                    // devices get a task posted to PendingTaskHolder with plugLockedTimeout,
                    // unlocked ones see the report at once if enabled.
                    if (!config.isGuideEnabled()) {
                        if (KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                            if (config.isPlugLockedEnabled()) {
                                PendingTaskHolder.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReportPresenter.showCurrentReport("Plug_Locked");
                                        reportEventWithParams("ChargeReport_Shown", true, "Type", "Plug_Locked");
                                        reportEventWithParams("ChargeReport_Plug_Locked_Shown", true);
                                    }
                                }, config.plugLockedTimeout);
                                Logger.debug("ChargingReportManager", "will show up after user present");
                            }

                        } else {
                            if (config.isPlugUnlockedEnabled()) {
                                ReportPresenter.showCurrentReport("Plug_Unlocked");
                                reportEventWithParams("ChargeReport_Shown", true, "Type", "Plug_Unlocked");
                                reportEventWithParams("ChargeReport_Plug_Unlocked_Shown", true);
                            }
                        }
                    }
                    break;
                }

                case Intent.ACTION_POWER_DISCONNECTED: {
                    Logger.debug("ChargingReportManager", "power disconnected");
                    // Stored before any early return so the next plug-in measures its replug
                    // interval from this moment.
                    lastUnplugTime = System.currentTimeMillis();
                    ChargingNotificationManager.getInstance().cancelChargingNotification();
                    // Built before any reset below, from the session start data and the battery
                    // level at unplug.
                    final ChargingReport report = sessionTracker.createReport(System.currentTimeMillis(), HSChargingManager.getInstance().getLevel());

                    // Sessions shorter than minChargingMillis end here: 120000 ms of charging
                    // against a 300000 ms minimum resets state with no report and no notification.
                    if (report.getChargingDuration() < config.minChargingMillis) {
                        Logger.debug("ChargingReportManager", "charging duration too short, no need to show: need " + config.minChargingMillis + " current is " + report.getChargingDuration());
                        sessionTracker.reset();
                        chargingStage = 0;
                        fullChargeRecorded = 0;
                        return;
                    }

                    // The report notification goes out on a locked device before the install and
                    // master-switch checks, so it can appear even when those checks return below.
                    if (KeyguardUtils.hasSystemLock(HSApplication.getContext(), false) && config.isReportEnabled()) {
                        showChargingNotification(report);
                    }

                    if (System.currentTimeMillis() <= config.showAfterUnplugMillis) {
                        Logger.debug("ChargingReportManager", "won't show, just installed");
                        sessionTracker.reset();
                        chargingStage = 0;
                        fullChargeRecorded = 0;
                        return;
                    }

                    // Each early return resets the tracker, stage and full flag, so the next
                    // plug-in starts a fresh record through recordChargeStart.
                    if (!isMasterSwitchOn() || (ChargingImproverManager.getInstance().isEnabled() && ChargingImproverManager.getInstance().replacesChargingReport())) {
                        sessionTracker.reset();
                        chargingStage = 0;
                        fullChargeRecorded = 0;
                        return;
                    }

                    // Unlocked devices get the report at once if overlays are allowed; locked ones
                    // get a task that cancels the unlock notification and shows the report, posted
                    // with unplugLockedTimeout.
                    if (!KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                        if (config.isOverlayAllowed()) {
                            Logger.debug("ChargingReportManager", "unplug to show, no system lock");
                            ReportPresenter.showReportWithType(report, "Unplug_Unlocked");
                            reportEventWithParams("ChargeReport_Shown", true, "Type", "Unplug_Unlocked");
                            reportEventWithParams("ChargeReport_Unplug_Unlocked_Shown", true);
                        }
                    } else if (config.isReportEnabled()) {
                        Logger.debug("ChargingReportManager", "unplug to show, has system lock");
                        PendingTaskHolder.postTask(new Runnable() {
                            @Override
                            public void run() {
                                ChargingNotificationManager.getInstance().cancelUnlockNotification();
                                ReportPresenter.showReportWithType(report, "Unplug_Locked");
                                reportEventWithParams("ChargeReport_Shown", true, "Type", "Unplug_Locked");
                                reportEventWithParams("ChargeReport_Unplug_Locked_Shown", true);
                            }
                        }, config.unplugLockedTimeout);
                    }
                    // Reached after either branch or neither, so the session is cleared after
                    // every unplug that gets this far.
                    sessionTracker.reset();
                    chargingStage = 0;
                    fullChargeRecorded = 0;
                    break;

                }
                default:
                    break;
            }
        }
    };

    /**
     * Buckets the replug gap with exclusive upper bounds: 59999 ms is "<1min", 60000 ms is
     * "1~2min", and 1200000 ms or more is ">20min".
     */
    private void logUnplugInterval(long interval) {
        reportEventWithParams("PlugPower_UntilLastUnplug_Interval", false, "Interval", interval < 60000L ? "<1min" : (
                interval < 120000L ? "1~2min" : (
                        interval < 180000L ? "2~3min" : (
                                interval < 240000L ? "3~4min" : (
                                        interval < 300000L ? "4~5min" : (
                                                interval < 600000L ? "5~10min" : (
                                                        interval < 900000L ? "10~15min" : (
                                                                interval < 1200000L ? "15~20min" : ">20min"))))))));
    }

    /**
     * Maps the battery library state to session bookkeeping; any charging state starts a session,
     * and the full state also stamps the full time.
     */
    private void onChargingStateChanged(HSChargingManager.HSChargingState state) {
        Logger.debug("ChargingReportManager", "on charging state changed : " + state);
        switch (state) {
            case STATE_CHARGING_CONTINUOUS:
            case STATE_CHARGING_SPEED:
            case STATE_CHARGING_TRICKLE:
                recordChargeStart();
                break;
            // Discharging only moves the initial -1 to 0; stage 1 stays until the power-disconnect
            // handler resets it.
            case STATE_DISCHARGING:
                recordDischargeStart();
                break;
            case STATE_CHARGING_FULL:
                recordChargeStart();
                recordFullCharge();
                break;
        }
    }

    /**
     * All four conditions must hold: a non-null report, current time past showAfterUnplugMillis,
     * at least minShowInterval since the last shown time, and a duration of at least
     * minReportChargingDuration; e.g. minShowInterval 3600000 with a report shown 1800000 ms ago
     * gives false.
     */
    private boolean shouldShowReport(final ChargingReport report) {
        boolean shouldShowReport;

        boolean reportIsAvailable = report != null;
        boolean install = System.currentTimeMillis() > config.showAfterUnplugMillis;
        boolean interval = (System.currentTimeMillis() - ChargingTimeUtils.getLastReportShownTime()) >= config.minShowInterval;
        boolean durtion = reportIsAvailable && (report.getChargingDuration() >= config.minReportChargingDuration);
        Logger.debug("ChargingReportManager",
                "needToShowChargingReport "
                        + report + "\n"
                        + "install == " + install + "  interval == " + interval + "  durtion == " + durtion + "  delay == " + config.minReportChargingDuration);

        shouldShowReport = reportIsAvailable && install && interval && durtion;
        return shouldShowReport;
    }

    /**
     * With report notifications off, this cancels the unlock notification instead; the event is
     * logged only when one is posted.
     */
    private void showChargingNotification(final ChargingReport report) {
        if (config.reportNotificationEnabled) {
            reportEventWithParams("ChargeReport_Report_Shown", true);
            ChargingNotificationManager.getInstance().showReportNotification(report);
        } else {
            ChargingNotificationManager.getInstance().cancelUnlockNotification();
        }
    }

    /**
     * The instance is built when InstanceHolder is first loaded, on the first call here.
     */
    public static ChargingReportManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sets the config and the listener, follows the setting switch and config changes, and
     * registers the receivers while the master switch is on.
     */
    public void init(ChargingReportConfig config, ChargingEventListener listener) {
        // Config must be set before updateListeners, because registerListeners calls
        // checkConfigured and throws IllegalStateException on null.
        this.config = config;
        this.listener = listener;
        // Both observers end in onSettingSwitchChanged, so later config or setting changes can
        // register or unregister the listeners.
        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", settingChangeListener);
        NotificationCenter.addObserver("event_charging_report_enable_changed", settingChangeListener);
        updateListeners();
    }

    /**
     * The remote value is seconds per percent, default 180, so the default result is 180000 ms.
     */
    static long getSlowThresholdMillis() {
        return 1000L * ConfigManager.getInt(180, new String[]{"Application", "ChargingReport", "StatusSlowThresholdSecondPerPercent"});
    }

    /**
     * Default 90 s gives 90000 ms.
     */
    static long getOverChargeThresholdMillis() {
        return 1000L * ConfigManager.getInt(90, new String[]{"Application", "ChargingReport", "StatusOverChargeThresholdSecond"});
    }

    /**
     * Both the local charging setting and the remote MasterSwitch flag must be true; a missing
     * remote value counts as off.
     */
    private boolean isMasterSwitchOn() {
        return ChargingSettings.isChargingEnabled() && ConfigManager.getBoolean(false, new String[]{"Application", "ChargingReport", "MasterSwitch"});
    }

    private void updateListeners() {
        if (isMasterSwitchOn()) {
            registerListeners();
        } else {
            unregisterListeners();
        }
    }

    private void checkConfigured() {
        if (config == null) {
            throw new IllegalStateException("must be init with configuration before using");
        }
    }

    private void registerListeners() {
        checkConfigured();

        if (listenersRegistered) {
            Logger.warn("ChargingReportManager", "listeners already registered");
            return;
        }

        // Config-load events re-run config.showGuide only while listeners are registered.
        NotificationCenter.addObserver("hs.commons.config.CONFIG_LOAD_FINISHED", configLoadListener);
        HSChargingManager.getInstance().register();
        HSChargingManager.getInstance().addListener(chargingStateListener);
        // Seeds chargingStage from the current battery state, so a device already charging at
        // registration starts a session now rather than waiting for a change.
        onChargingStateChanged(HSChargingManager.getInstance().getChargingState());
        PendingTaskHolder.start();

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The custom action is a plain string, matched only by broadcasts carrying exactly that
        // action.
        screenIntentFilter.addAction(ACTION_CHARGING_SCREEN_ON_DESTROY);

        IntentFilter powerIntentFilter = new IntentFilter();
        powerIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        try {
            HSApplication.getContext().registerReceiver(screenReceiver, screenIntentFilter);
            HSApplication.getContext().registerReceiver(powerReceiver, powerIntentFilter);

        } catch (Exception e) {
            // registration errors are ignored
        }

        listenersRegistered = true;

        Logger.debug("ChargingReportManager", "listeners registered");
    }

    private void unregisterListeners() {
        if (!listenersRegistered) {
            Logger.warn("ChargingReportManager", "listeners haven't been registered");
            return;
        }

        // Undoes registerListeners' observer, battery listener and both receivers; the two setting
        // observers added in init stay.
        NotificationCenter.removeObserver(configLoadListener);
        HSChargingManager.getInstance().removeListener(chargingStateListener);
        try {
            HSApplication.getContext().unregisterReceiver(screenReceiver);
            HSApplication.getContext().unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            // unregistration errors are ignored
        }
        listenersRegistered = false;

        Logger.debug("ChargingReportManager", "listeners unregistered");
    }

    /**
     * Stamps the full time only during a recording session and only once: a second full-state
     * callback finds fullChargeRecorded at 1 and does nothing.
     */
    private void recordFullCharge() {
        if (chargingStage == 1 && fullChargeRecorded != 1) {
            fullChargeRecorded = 1;
            sessionTracker.fullTime = System.currentTimeMillis();
        }
    }

    /**
     * Starts a session from -1 or 0 by storing the time and current level; while stage is 1,
     * repeated charging callbacks keep the original start.
     */
    private void recordChargeStart() {
        switch (chargingStage) {
            case -1:
            case 0:
                sessionTracker.startTime = System.currentTimeMillis();
                sessionTracker.startLevel = HSChargingManager.getInstance().getLevel();
                chargingStage = 1;
                break;
            case 1:
                break;
        }
    }

    private void recordDischargeStart() {
        switch (chargingStage) {
            case -1:
                chargingStage = 0;
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug("ChargingReportManager", "receive screen broadcast : " + intent.getAction());
            // The improver check comes first, so nothing here, not even the notification refresh,
            // runs while it replaces the report.
            if (ChargingImproverManager.getInstance().isEnabled() && ChargingImproverManager.getInstance().replacesChargingReport()) return;

            final boolean chargingScreenEnabled = config.isGuideEnabled();

            final ChargingReport report;
            // A report exists only during a recording session; otherwise null makes
            // shouldShowReport return false.
            if (chargingStage == 1) {
                report = sessionTracker.createReport(System.currentTimeMillis(), HSChargingManager.getInstance().getLevel());
            } else {
                report = null;
            }

            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                updateNotification();
            }

            if (config.isChargingSceneEnabled()) {

                if (!isMasterSwitchOn()) {
                    return;
                }

                if (shouldShowReport(report)) {

                    // With the charging screen enabled, only its destroy broadcast can lead to a
                    // report.
                    if (chargingScreenEnabled) {
                        Logger.debug("ChargingReportManager", "charging screen enabled");
                        if (!ACTION_CHARGING_SCREEN_ON_DESTROY.equals(intent.getAction())) {
                            return;
                        }

                        // If the device is still locked or the screen is off, wait: a one-shot
                        // receiver shows the report on user present with the screen on, or
                        // unregisters if the charging screen is created again first.
                        if (KeyguardUtils.isKeyguardLocked() || !KeyguardUtils.isScreenOn()) {
                            Logger.debug("ChargingReportManager", "isChargingScreenOpened true KeyGuard or !ScreenOn");
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                            intentFilter.addAction(ACTION_CHARGING_SCREEN_ON_CREATE);
                            final ChargingReport reportToShow = report;
                            // Only one pending receiver is kept; the previous one is unregistered
                            // and its report dropped.
                            if (pendingReportReceiver != null) {
                                try {
                                    HSApplication.getContext().unregisterReceiver(pendingReportReceiver);
                                } catch (Exception e) {
                                    // already unregistered
                                }
                            }
                            pendingReportReceiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                                        if (KeyguardUtils.isScreenOn()) {
                                            ReportPresenter.showReport(reportToShow);
                                        } else {
                                            // A user-present broadcast with the screen off leaves
                                            // this receiver registered for the next one.
                                            return;
                                        }
                                        try {
                                            HSApplication.getContext().unregisterReceiver(this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (ACTION_CHARGING_SCREEN_ON_CREATE.equals(intent.getAction())) {
                                        try {
                                            HSApplication.getContext().unregisterReceiver(this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            HSApplication.getContext().registerReceiver(pendingReportReceiver, intentFilter);
                            return;
                        }

                        // Unlocked and screen on: control falls through to the direct show below.
                        Logger.debug("ChargingReportManager", "isChargingScreenOpened true !KeyGuard + ScreenOn");
                    } else {
                        // Without the charging screen, only screen-on broadcasts can show a
                        // report.
                        if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                            return;
                        }

                        if (KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                            Logger.debug("ChargingReportManager", "screen on to show, has system lock");
                            final ChargingReport reportToShow = report;
                            // With a system lock the report is handed to PendingTaskHolder; its
                            // events are logged only when the task runs.
                            PendingTaskHolder.postTask(new Runnable() {

                                @Override
                                public void run() {
                                    reportEventWithParams("ChargeReport_Shown", true, "Type", "Charging");
                                    reportEventWithParams("ChargeReport_Charging_Shown", true, "From", "AutoShown");
                                    ReportPresenter.showReport(reportToShow);
                                }

                            }, 2147483647L);
                            return;

                        } else {
                            Logger.debug("ChargingReportManager", "screen on to show, no system lock");
                            reportEventWithParams("ChargeReport_Shown", true, "Type", "Charging");
                            reportEventWithParams("ChargeReport_Charging_Shown", true, "From", "AutoShown");

                        }
                    }
                    // Reached from the unlocked charging-screen path and the unlocked screen-on
                    // path.
                    ReportPresenter.showReport(report);

                } else {
                    Logger.debug("ChargingReportManager", "no need to show charging report");
                }
            } else {
                Logger.debug("ChargingReportManager", "scene charging not enabled");
            }
        }
    };

    private void updateNotification() {
        // The ongoing charging notification stays visible only while guideAvailable is set and a
        // session is being recorded.
        if (config.guideAvailable && chargingStage == 1) {
            ChargingNotificationManager.getInstance().showChargingNotification();
        } else {
            ChargingNotificationManager.getInstance().cancelChargingNotification();
        }
    }

    private void showGuideActivity() {
        // Opens the guide only when config.guideShown is true, logging the event first.
        if (config.guideShown) {
            reportEventWithParams("ChargeReport_Guide_Shown", true);
            Intent intent = new Intent(HSApplication.getContext(), ChargingReportGuideActivity.class);
            ReportPresenter.startActivity(HSApplication.getContext(), intent);
        }
    }

    /**
     * Default view whose createView returns null and whose isDefault returns true.
     */
    private ReportView defaultReportView = new ReportView() {
        @Override
        public View createView(ReportView.ReportContext context) {
            return null;
        }

        @Override
        public boolean isDefault() {
            return true;
        }
    };

    public ReportView getDefaultReportView() {
        return defaultReportView;
    }

    /**
     * This and the other listener forwards below do nothing when init was given a null listener.
     */
    public void dismissReport(ReportCloseReason dismissType) {
        if (listener != null) {
            listener.onReportClosed(dismissType);
        }
    }

    void reportEvent(String eventName, boolean includeFlurry) {
        if (listener != null) {
            listener.logFlagEvent(eventName, includeFlurry);
        }
    }

    public void reportEventWithParams(String eventName, boolean includeFlurry, String... keyValueParams) {
        if (listener != null) {
            listener.logEvent(eventName, includeFlurry, keyValueParams);
        }
    }

    /**
     * Builds a report from whatever the tracker holds now, whatever the current chargingStage.
     */
    public ChargingReport getCurrentReport() {
        return sessionTracker.createReport(System.currentTimeMillis(), HSChargingManager.getInstance().getLevel());
    }

    public void onSettingSwitchChanged() {
        Logger.debug("ChargingReportManager", "on setting switch changed " + ChargingSettings.isChargingEnabled());
        updateListeners();

        // Turning the switch off clears both notifications; turning it on refreshes the charging
        // one.
        if (!isMasterSwitchOn()) {
            ChargingNotificationManager.getInstance().cancelChargingNotification();
            ChargingNotificationManager.getInstance().cancelUnlockNotification();
        } else {
            updateNotification();
        }
    }

    String getReportTitle() {
        return config.title;
    }

    int getReportThemeId() {
        return config.level;
    }

    String getReportSubtitle() {
        return config.guideText;
    }

    boolean isReportEnabled() {
        return config.enabled;
    }

    String getTurnOffAlertText() {
        // TextUtils.isEmpty covers both null and "", and either falls back to the bundled string
        // resource.
        return TextUtils.isEmpty(config.turnOffAlertText) ? HSApplication.getContext().getResources().getString(R.string.acb_charging_report_turn_off_alert) : config.turnOffAlertText;
    }

    /**
     * Forwards to listener.onGuideShown when a listener is set.
     */
    public void hideReportView() {
        if (listener != null) {
            listener.onGuideShown();
        }
    }

    private static class InstanceHolder {
        private static final ChargingReportManager instance = new ChargingReportManager();
    }

    private NotificationObserver configLoadListener = new NotificationObserver() {
        @Override
        public void onReceive(String eventName, NotificationBundle message) {
            switch (eventName) {
                case "hs.commons.config.CONFIG_LOAD_FINISHED":
                    // Guarded because config stays null until init runs.
                    if (config != null) {
                        config.showGuide();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private static final String ACTION_CHARGING_SCREEN_ON_DESTROY = "ACTION_CHARGING_SCREEN_ON_DESTROY";
    private static final String ACTION_CHARGING_SCREEN_ON_CREATE = "ACTION_CHARGING_SCREEN_ON_CREATE";

    private NotificationObserver settingChangeListener = new NotificationObserver() {
        @Override
        public void onReceive(String eventName, NotificationBundle message) {
            switch (eventName) {
                // No break: a config change refreshes the guide state and then re-evaluates the
                // switch, as an enable change does.
                case "hs.commons.config.CONFIG_CHANGED":
                    if (config != null) {
                        config.showGuide();
                    }
                    // falls through
                case "event_charging_report_enable_changed":
                    onSettingSwitchChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
