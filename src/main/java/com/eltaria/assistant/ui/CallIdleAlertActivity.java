/*
 * Shows a post-call alert screen that can appear over the lock screen, built from a view made by
 * the call assistant's configured factory. onCreate reads the serialized CallData from the
 * launching intent, sets the window flags, then wires up the root view controller, ad config and
 * reporter. A full-screen ad may show at once when the screen is unlocked and on, or later on
 * unlock. Closing arrives as a "FINISH_CALL_IDLE_ALERT_ACTIVITY" notification: CLOSE and BACK
 * dismissals first try an interstitial exit ad. Visible time is summed across resume/pause pairs
 * and reported in buckets on destroy.
 */
package com.eltaria.assistant.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import com.eltaria.assistant.R;
import com.eltaria.assistant.manager.CallAssistantManager;
import com.eltaria.assistant.task.CallDataSaveTask;
import app.call.alert.util.CallUiUtils;
import app.analytics3.Analytics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import ad.report.Logger;
import com.tormerio.commons.utils.NotificationBundle;
import com.superapps.broadcast.BroadcastCenter;
import com.superapps.broadcast.BroadcastListener;
import com.superappscommon.util.DisplayUtils;
import com.superapps.util.Preferences;
import com.superapps.util.Threads;

import java.io.Serializable;
import java.util.List;

import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.interstitialad.InterstitialAdManager;

public class CallIdleAlertActivity extends HSActivity implements NotificationObserver {
    public static final String TAG = "CallIdleAlertActivity";

    private CallIdleAlertView alertView;
    private RootViewController rootViewController;
    /**
     * Milliseconds between each onResume and the following onPause, added up over every resume;
     * onDestroy turns it into a stay-time bucket.
     */
    private long stayDuration;
    /**
     * Uptime clock reading taken in onResume, so the sum ignores wall-clock changes.
     */
    private long resumeTime;
    private CallAlertModule.CallAlertConfig adConfig;
    private CallAlertModule.CallAlertReporter reporter;
    private CallData callData;
    private long alertDuration;
    /**
     * Becomes true once an interstitial is shown on exit; from then on finishing is left to the
     * end of the dismiss animation, and onPause skips its fade transition.
     */
    private boolean exitAdShown = false;

    /**
     * No activity is launched here: the data goes to a CallDataSaveTask, and a reporter that also
     * implements CallAlertHost gets the alert type and the current lock state.
     */
    public static void start2(Context context, int alertType, String number, long duration) {
        new CallDataSaveTask().execute(new CallData(alertType, number, duration));
        CallAlertModule.CallAlertReporter reporter = CallAssistantManager.getInstance().getConfig().getAlertReporter();
        if (reporter instanceof CallAlertModule.CallAlertHost) {
            CallAlertModule.CallAlertHost host = (CallAlertModule.CallAlertHost) reporter;
            host.onCallAlert(alertType, CallUiUtils.isScreenLocked(context, false));
        }
    }

    /**
     * True only on API 21 exactly with the brand in either of the two listed spellings; onCreate
     * skips FLAG_FULLSCREEN on such devices.
     */
    public static boolean isGoogleLollipop() {
        return Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT
                && ("Google".equals(Build.BRAND) || "google".equals(Build.BRAND));
    }

    /**
     * Three gates in order: the feature flag, the minimum gap since the last show, then today's
     * count below the daily maximum. With an interval of 60000 and a last show 30 s ago the result
     * is false; with a maximum of 3, a count of 2 passes and a count of 3 fails. A missing
     * timestamp reads as 0, so the gap is the whole epoch time and that gate passes.
     */
    public static boolean shouldShowFullScreenAd() {
        CallAlertModule.CallAlertConfig config = CallAssistantManager.getInstance().getConfig().getAlertConfig();
        if (!config.isFullScreenAdEnabled()) {
            return false;
        }
        if (System.currentTimeMillis() - Preferences.getDefault().getLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", 0L) < config.getFullScreenAdInterval()) {
            return false;
        }
        if (Preferences.getDefault().getInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0) < config.getFullScreenAdMaxCountEachDay()) {
            return true;
        }
        return false;
    }

    private void showAdIfAllowed() {
        if (shouldShowFullScreenAd()) {
            showAd();
        }
    }

    /**
     * reporter is assigned in onCreate before any caller here runs, and the null check covers a
     * controller that was never created.
     */
    private void showAd() {
        if (rootViewController != null) {
            rootViewController.showFullScreenAd(this);
            reporter.logFullScreenAdShown();
        }
    }

    /**
     * Activates the exit placement and then requests one ad, so a fetch in showExitAdIfNeed may
     * find it ready when the user closes the alert.
     */
    private void preloadExitAd() {
        if (!adConfig.isTextureWireEnabled()) {
            Logger.info(TAG, "initExitAD isTextureWireEnable not enable");
            return;
        }
        InterstitialAdManager.getInstance().activatePlacement(adConfig.getTextureWirePlacement());
        InterstitialAdManager.getInstance().preload(1, adConfig.getTextureWirePlacement());
    }

    /**
     * Finishes directly when the feature is off; otherwise tries to show one preloaded
     * interstitial and, on success, hands finishing to animateDismiss.
     */
    private void showExitAdIfNeed() {
        if (!adConfig.isTextureWireEnabled()) {
            Logger.info(TAG, "showExitAdIfNeed isTextureWireEnable not enable");
            finish();
            return;
        }
        // The gap must be strictly greater than the interval, and it is read from the separate
        // "Call_Assistant" preference file rather than the default one.
        boolean timeInterval = System.currentTimeMillis() - Preferences.get("Call_Assistant").getLong("prefs_key_call_exit_ad_show_time", 0L) > adConfig.getTextureWireInterval();
        if (timeInterval) {
            reporter.logEvent("CallFinished_View_Wire_AD_Should_Show");
            // Asks for at most one ad; the result may be null or empty, and both cases end in the
            // finish below.
            List<?> ads = InterstitialAdManager.getInstance().fetch(adConfig.getTextureWirePlacement(), 1);
            if (ads != null && ads.size() > 0) {
                final InterstitialAd ad = (InterstitialAd) ads.get(0);
                if (ad != null) {
                    Logger.info(TAG, "showExitAdIfNeed show ad");
                    exitAdShown = true;
                    // The ad is released once it is closed or fails to display; the other
                    // callbacks do nothing.
                    ad.setInterstitialAdListener(new InterstitialAd.InterstitialAdListener() {
                        @Override
                        public void onAdDisplayed() {

                        }

                        @Override
                        public void onAdDisplayFailed(AdError error) {
                            ad.release();
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {
                            ad.release();
                        }
                    });
                    // The show time is written only after the ad is shown, so the next exit ad is
                    // spaced from this one.
                    ad.show(CallIdleAlertActivity.this, "");
                    CallIdleAlertActivity.this.overridePendingTransition(R.anim.call_activity_in_anim, R.anim.call_activity_out_anim);
                    Preferences.get("Call_Assistant").putLong("prefs_key_call_exit_ad_show_time", System.currentTimeMillis());
                    animateDismiss();
                    reporter.logEvent("CallFinished_View_Wire_AD_Show");
                } else {
                    Logger.info(TAG, "showExitAdIfNeed no ad");
                }
            } else {
                Logger.info(TAG, "showExitAdIfNeed no ads");
            }

        } else {

            Logger.info(TAG, "showExitAdIfNeed not timeInterval ");
        }
        // Covers every path above that showed nothing: too soon, an empty fetch, or a null first
        // ad.
        if (!exitAdShown) {
            finish();
        }
    }

    /**
     * Slides the content and title up by half the screen height over 300 ms on one curve. The ad
     * container moves part way toward the screen centre and fades, while its background grows; the
     * content animation's end is what finishes the activity.
     */
    private void animateDismiss() {
        Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 1.00f, 0.25f, 1.00f);

        View content = findViewById(R.id.alert_call_container);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        // Integer division runs before the float conversion: a 1921 px screen gives -1921 / 2 =
        // -960.
        float dy = -screenHeight / 2;
        content.animate().translationY(dy).setDuration(300).setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        }).start();
        View titleView = findViewById(R.id.title_layout);
        if (titleView != null) {
            titleView.animate().translationY(dy).setInterpolator(interpolator).setDuration(300).start();
        }
        View adContainer = findViewById(R.id.alert_ad_container);
        // getLocationOnScreen fills x into index 0 and y into index 1.
        int[] loc = new int[2];
        adContainer.getLocationOnScreen(loc);
        // Distance from the ad container's center to the middle of the screen
        float adDy = (screenHeight / 2 - loc[1] - adContainer.getHeight() / 2);
        adContainer.animate().translationY(adDy * 3f / 4f).alpha(0.5f).setInterpolator(interpolator).setDuration(300).start();
        View adBg = findViewById(R.id.ad_bg);
        adBg.setVisibility(View.VISIBLE);
        adBg.animate().scaleY(3f).translationY(adDy).setInterpolator(interpolator).setDuration(300).start();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish here; it asks the view to dismiss with BACK, and onReceive treats a
        // BACK notification as a cue to try the exit ad.
        alertView.dismiss(CallIdleAlertView.DismissType.BACK);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        Intent intent = getIntent();
        // Any RuntimeException thrown while reading the extra, such as a failed deserialization,
        // closes the screen.
        try {
            callData = (CallData) intent.getSerializableExtra("KEY_CALL_DATA");
        } catch (RuntimeException e) {
            finish();
            return;
        }
        // On both early exits the fields stay null, and onDestroy's null checks cover that.
        if (callData == null) {
            finish();
            return;
        }
        int type = callData.alertType;
        String number = callData.phoneNumber;
        alertDuration = callData.duration;

        Logger.debug(TAG, "Alert type == " + type + "  num == " + number + "  dur == " + alertDuration);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // isKeyguardSecure reports whether a PIN, pattern or password is set, not whether the
        // device is locked now; it is only queried on API 16 and up.
        boolean isPinLock = false;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isPinLock = keyguardManager.isKeyguardSecure();
            Logger.debug("isKeyguardSecure: " + keyguardManager.isKeyguardSecure() + " isKeyguardLocked: " + keyguardManager.isKeyguardLocked());
        }

        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (!CallIdleAlertActivity.isGoogleLollipop()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Lets this window appear above the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A secure keyguard can't be dismissed from here
        if (!isPinLock) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // The factory's view must hold root_view, alert_call_container, alert_ad_container and
        // ad_bg, since they are looked up by id; title_layout alone may be absent.
        alertView = CallAssistantManager.getInstance().getConfig().getAlertViewFactory().createAlertView(this, callData);
        setContentView(alertView);
        rootViewController = new RootViewController((ViewGroup) findViewById(R.id.root_view));
        rootViewController.setActive(true);
        adConfig = CallAssistantManager.getInstance().getConfig().getAlertConfig();
        reporter = CallAssistantManager.getInstance().getConfig().getAlertReporter();

        // Paired with removeObserver in onDestroy.
        NotificationCenter.addObserver("FINISH_CALL_IDLE_ALERT_ACTIVITY", this);
        // Resets the daily ad count when the stored last miss-call show time is not today; a
        // missing value reads as 0, which is never today, so it resets too.
        if (!DateUtils.isToday(Preferences.getDefault().getLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 0L))) {
            Preferences.getDefault().putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0);
        }
        // An ad is offered at once only when the screen is unlocked and on; otherwise the
        // user-present listener may offer it on unlock.
        if (!CallUiUtils.isScreenLocked(HSApplication.getContext(), false) && CallUiUtils.isScreenOn(HSApplication.getContext())) {
            showAdIfAllowed();
        }
        reporter.logAlertCreated();
        reporter.logAlertDisplayed();
        preloadExitAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whole seconds, truncated: 999 ms gives 0 and "0-1", and 4500 ms gives 4 and "3-5". Each
        // bucket's lower bound is inclusive.
        long time = stayDuration / 1000;
        String timeLabel;
        if (time < 1) {
            timeLabel = "0-1";
        } else if (time < 3) {
            timeLabel = "1-3";
        } else if (time < 5) {
            timeLabel = "3-5";
        } else if (time < 10) {
            timeLabel = "5-10";
        } else if (time < 20) {
            timeLabel = "10-20";
        } else {
            timeLabel = "20+";
        }
        Analytics.logEventWithParams("CallFinishedView_StayTime", "time", timeLabel);
        NotificationCenter.removeObserver(this);
        if (alertView != null) {
            alertView.dismiss(CallIdleAlertView.DismissType.ACTIVITY_DESTROY);
        }
        Preferences.getDefault().putBoolean("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT", false);
        if (rootViewController != null) {
            rootViewController.release();
        }

    }

    @Override
    protected void onPause() {
        // Accumulated visible time in milliseconds
        stayDuration += SystemClock.uptimeMillis() - resumeTime;
        if (rootViewController != null) {
            rootViewController.setActive(false);
        }
        // Undoes what onResume set up: the pending auto-dismiss run and the unlock listener.
        Threads.removeOnMainThread(autoDismissTask);
        BroadcastCenter.unregister(this, userPresentReceiver);
        super.onPause();
        // After an exit ad the fade is skipped, so the transition set next to the ad stays in
        // place.
        if (!exitAdShown) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }


    @Override
    public void onReceive(String s, NotificationBundle param) {
        Logger.debug(TAG, "Alert s == " + s);
        // Other notification names are ignored.
        if (TextUtils.equals("FINISH_CALL_IDLE_ALERT_ACTIVITY", s)) {
            if (param != null) {
                String dismissType = param.getString("DISMISS_TYPE");
                // Only CLOSE and BACK try the exit ad; any other type, or a null bundle, finishes
                // at once.
                if (TextUtils.equals(dismissType, CallIdleAlertView.DismissType.CLOSE.name())
                        || TextUtils.equals(dismissType, CallIdleAlertView.DismissType.BACK.name())) {
                    showExitAdIfNeed();
                }
            }
            if (!exitAdShown) {
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.uptimeMillis();
        if (alertView != null) {
            alertView.onActivityResume();
        }
        if (rootViewController != null) {
            rootViewController.setActive(true);
        }
        // The unlock listener is registered only when the user-present ad is enabled; adConfig is
        // set, because onCreate got past its early exits.
        if (adConfig.isUserPresentAdEnabled()) {
            IntentFilter userFilter = new IntentFilter();
            userFilter.addAction(Intent.ACTION_USER_PRESENT);
            BroadcastCenter.register(this, userPresentReceiver, userFilter);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Posted after every resume and removed in onPause, so it runs only if the screen stays
        // resumed for a full second.
        Threads.postOnMainThreadDelayed(autoDismissTask, 1000);
    }

    private final BroadcastListener userPresentReceiver = new BroadcastListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                showAdIfAllowed();
            }
        }
    };

    private Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            CallAssistantManager.getInstance().dismissAlertIfNeeded();
        }
    };


    /**
     * Serializable so it can travel as the "KEY_CALL_DATA" intent extra. The constructor sets only
     * three fields; the rest keep their defaults of 0 or null.
     */
    public static class CallData implements Serializable {
        public int alertType;
        public String phoneNumber;
        public long duration;
        public int retryCount;
        public int simSlot;
        public String contactName;
        public int missedCount;

        public CallData(int alertType, String phoneNumber, long duration) {
            this.alertType = alertType;
            this.phoneNumber = phoneNumber;
            this.duration = duration;
        }

    }
}
