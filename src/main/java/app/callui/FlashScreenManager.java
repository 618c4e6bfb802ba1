/*
 * Shows a full-screen incoming-call flash, either by launching FlashScreenActivity or by adding a
 * FlashWindow, and tracks analytics for each display. show and showInternal store the display name
 * and ask shouldShow whether this counts as a new display. If it does, they report a "should show"
 * event and, on the activity path, post a display-fail event for 5 seconds later. One main-looper
 * handler holds the retry, display-fail and delayed-launch runnables; dismiss and cancelAll remove
 * them. currentSession links shouldShow to reportShown so the "show" event is reported once per
 * display, and dismiss clears it.
 */
package app.callui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.bravoria.call.FlashScreenActivity;
import com.tormerio.app.framework.HSApplication;

import app.callui.window.FlashWindow;
import app.base.result.FlashResult;
import app.screenflash.ScreenFlashManager;

import app.platform.util.IntentLauncher;
import com.superapps.util.Threads;
import com.superapps.util.compat.DeviceCompat;

import java.util.HashMap;
import java.util.Map;

public class FlashScreenManager {


    /**
     * Multiplier for the scheduleRetry delay of 100 * (retryCount + 1) ms. A normal show resets it
     * to 0 (100 ms); each retry sets it to max(1, count) * 3, giving 3, 9, 27 and delays of 400,
     * 1000 and 2800 ms.
     */
    public int retryCount;
    /**
     * One display: the number shown, the time of the latest shouldShow call, and whether a "show"
     * event is still owed.
     */
    public static class Session {
        public String phoneNumber;
        public long startTime;
        public boolean pendingReport;
    }

    public static FlashScreenManager instance = null;

    public FlashWindow flashView;
    public boolean useFlashActivity;

    /**
     * Passes null so the stored displayName is kept, and retry=true so the shouldShow check and
     * its report are skipped while retryCount grows.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            showInternal(null, !DeviceCompat.shouldUseFloatWindow(), true);
        }
    };

    /**
     * Posted 5 seconds after an activity-based show; it tracks a display failure unless cancelAll
     * removes it first.
     */
    public Runnable displayFailRunnable = new Runnable() {
        @Override
        public void run() {
            ScreenFlashManager.getInstance().getHost().track("Acb_Screenflash_DisplayFail",
                    "Brand", Build.BRAND);
        }
    };

    public Session currentSession;
    /**
     * Bound to the main looper, so every posted runnable runs on the main thread whatever thread
     * schedules it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads displayName when it runs, not when it is posted, so a name stored in the meantime is
     * used.
     */
    private final Runnable delayedLaunchRunnable = new Runnable() {
        @Override
        public void run() {
            IntentLauncher.launch(HSApplication.getContext(), createFlashIntent(FlashScreenManager.this.displayName));
        }
    };
    public String displayName;

    public static synchronized FlashScreenManager getInstance() {
        if (instance == null) {
            instance = new FlashScreenManager();
        }

        return instance;
    }

    /**
     * The first call creates a session and returns true. Later calls return true if the number
     * differs or at least 3000 ms have passed since the previous call. Either way they restart the
     * clock and set the report flag again. Example: the same number at t=0, t=2000 and t=5500
     * gives true, false, true, because the gap is measured from 2000, not from 0.
     */
    public final boolean shouldShow(String phoneNumber) {
        boolean shouldShow = false;
        if (currentSession == null) {
            currentSession = new Session();
            currentSession.phoneNumber = phoneNumber;
            currentSession.startTime = System.currentTimeMillis();
            currentSession.pendingReport = true;
            return true;
        }

        if (!TextUtils.equals(currentSession.phoneNumber, phoneNumber)) {
            shouldShow = true;
        }

        // The window is measured from the last call, not from the first, because the next line
        // resets startTime every time.
        if (System.currentTimeMillis() - currentSession.startTime >= 3 * 1000) {
            shouldShow = true;
        }

        currentSession.startTime = System.currentTimeMillis();

        currentSession.pendingReport = true;
        return shouldShow;
    }


    /**
     * Clears the session and the pending retry and launch, then tears down whichever surface the
     * last show used.
     */
    public void dismiss() {
        currentSession = null;
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(delayedLaunchRunnable);
        if (useFlashActivity) {
            // Launches the activity again with a null number instead of finishing it; CLEAR_TASK
            // replaces the task that held the earlier instance.
            IntentLauncher.launch(HSApplication.getContext(), createFlashIntent(null));
        } else {
            if (flashView != null) {
                flashView.dismiss();
                flashView = null;
            }
        }
    }

    public final Intent createFlashIntent(String phoneNumber) {
        Intent navigateIntent = new Intent(HSApplication.getContext(), FlashScreenActivity.class);

        // NEW_TASK is required when starting from the application context; CLEAR_TASK removes any
        // earlier flash activity in that task.
        navigateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        navigateIntent.putExtra(FlashScreenActivity.EXTRA_NUMBER, phoneNumber);
        return navigateIntent;
    }

    public void cancelAll() {
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(displayFailRunnable);
        handler.removeCallbacks(delayedLaunchRunnable);
    }

    public void cancelRetry() {
        handler.removeCallbacks(retryRunnable);
    }


    /**
     * Removing first leaves at most one retry queued, so repeated calls only move the deadline.
     */
    public void scheduleRetry() {
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, 100 * (retryCount + 1));
    }

    /**
     * True only on API 23+ when this package is the system default dialer; earlier versions, or a
     * missing TelecomManager, give false.
     */
    public static boolean isDefaultDialer() {
        if (Build.VERSION.SDK_INT >= 23) {
            TelecomManager tm = (TelecomManager) HSApplication.getContext().getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                String myPackageName = HSApplication.getContext().getPackageName();
                return myPackageName.equals(tm.getDefaultDialerPackage());
            }
        }
        return false;
    }

    /**
     * Sends the same "should show" fact three ways: a tracked event with brand and dialer status,
     * a report map, and a logged action.
     */
    public void reportShouldShow() {
        ScreenFlashManager.getInstance().getHost().track("Acb_Screenflash_Shouldshow",
                "Brand", Build.BRAND.toLowerCase(), "DefaultDialer", isDefaultDialer() ? "Yes" : "No");

        Map<String, Object> map = new HashMap<>();
        map.put("defaultdialer", isDefaultDialer());
        ScreenFlashManager.getInstance().getHost().report("Acb_Screenflash_Shouldshow", map );
        ScreenFlashManager.getInstance().getHost().logAction("acb_screenflash_shouldshow");

    }

    /**
     * Stores a non-null name and refreshes the session through shouldShow without displaying
     * anything; the boolean result is dropped.
     */
    public void prepareShow(String displayName) {
        if (displayName != null) {
            this.displayName = displayName;
        }

        String message = "show:" + this.displayName;

        shouldShow(this.displayName);

    }

    /**
     * Reports only for the number in the current session, and only once: clearing pendingReport
     * makes later calls for the same display do nothing until shouldShow sets it again. result
     * must be non-null when a report is sent.
     */
    public void reportShown(String phoneNumber, FlashResult result) {
        if (currentSession != null && TextUtils.equals(currentSession.phoneNumber, phoneNumber)) {
            if (currentSession.pendingReport) {
                currentSession.pendingReport = false;
                ScreenFlashManager.getInstance().getHost().track("Acb_Screenflash_Show",
                        "Brand", Build.BRAND.toLowerCase(), "DefaultDialer", isDefaultDialer() ? "Yes" : "No");

                Map<String, Object> map = new HashMap<>();
                map.put("defaultdialer", isDefaultDialer());

                ScreenFlashManager.getInstance().getHost().report("Acb_Screenflash_Show", map);
                ScreenFlashManager.getInstance().getHost().logAction("acb_screenflash_show");

                ScreenFlashManager.getInstance().notifySelected(String.valueOf(result.getId()));
            }
        }
    }

    public void show(final String displayName, final boolean useFlashActivity) {
        showInternal(displayName, useFlashActivity, false);
    }

    public void showInternal(String displayName, final boolean useFlashActivity, final boolean retry) {
        if (displayName != null) {
            this.displayName = displayName;
        }

        String message = "show:" + this.displayName + "retry : " + retry;

        // Retries skip this block, so a retry never counts as a new display or posts a second fail
        // event.
        if (!retry && shouldShow(this.displayName)) {
            reportShouldShow();
            if (useFlashActivity) {
                // The fail timer is armed only on the activity path.
                handler.postDelayed(displayFailRunnable, 5000);
            }
        }

        // Remembered so dismiss knows whether to relaunch the activity or remove the window.
        this.useFlashActivity = useFlashActivity;

        if (useFlashActivity) {

            // On devices that need it, the launch is delayed by 300 ms through
            // delayedLaunchRunnable, which dismiss and cancelAll can still cancel.
            if (DeviceCompat.shouldDelayActivityStart()) {

                handler.postDelayed(delayedLaunchRunnable, 300);

            } else {
                IntentLauncher.launch(HSApplication.getContext(), createFlashIntent(this.displayName));
            }
        } else {
            // The old window is dismissed before a new one is made, so at most one FlashWindow is
            // referenced at a time.
            if (flashView != null) {
                flashView.dismiss();
            }
            flashView = new FlashWindow(HSApplication.getContext());

            flashView.show(this.displayName);
        }

        // Example: retry with retryCount 0 gives 3, then 9; a non-retry show resets it to 0.
        retryCount = retry ? Math.max(1, retryCount) * 3 : 0;
    }

}
