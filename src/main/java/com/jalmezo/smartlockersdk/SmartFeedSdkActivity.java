/*
 * Shows a feed screen over the lock screen that the user can swipe away to the right. onCreate
 * sets the window flags before inflating the layout, then logs the show events and marks the
 * shared SmartLockerState as showing; onDestroy clears that mark. While the activity is resumed, a
 * delayed task asks FeedController to refresh, and onPause cancels it so it does not run while
 * paused. A touch listener on the root layout moves the whole view with the finger and finishes
 * the activity once the view is released past half the screen width.
 */
package com.jalmezo.smartlockersdk;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmezo.lock.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.locker.lock.LockerConfig;
import app.locker.lock.feature.FeedController;
import app.locker.smart.SmartLockerState;
import com.superappscommon.util.DisplayUtils;
import com.superapps.util.Threads;

public class SmartFeedSdkActivity extends HSAppCompatActivity {

    /**
     * Kept in a field so that onPause removes the same Runnable instance that onResume posted.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            FeedController.getInstance().refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From O_MR1 the platform call is made in addition to the window flag that
            // setupWindowFlags already added.
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_baidu_feed_sdk);
        LockerConfig.getLogger().logEvent("Lock_Show");
        LockerConfig.getLogger().logStatsEvent("Lock_Show");
        initDragToDismiss();
        LockerConfig.getLogger().logCustomEvent("lock_show");

        // Cleared only in onDestroy, so the state stays true while the activity is paused or
        // stopped.
        SmartLockerState.getInstance().setShowing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartLockerState.getInstance().setShowing(false);
    }

    @Override
    public void onPause() {
        Threads.removeOnMainThread(refreshTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules one refresh 1000 ms later, and a pause within that second cancels
        // it, so quick pause and resume cycles don't stack refreshes.
        Threads.postOnMainThreadDelayed(refreshTask, 1000L);
    }

    public final void initDragToDismiss() {
        View rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            // Computed once, when initDragToDismiss builds the listener, so a later change in
            // screen width is not seen.
            private final int screenHalfWidth = DisplayUtils.getScreenWidth() / 2;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps this view as the touch target, so it goes
                // on receiving MOVE and UP after a DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        startX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE :
                        float offset = event.getRawX() - startX;
                        // Only rightward drags move the view, and a leftward drag leaves it where
                        // it was. For example, a DOWN at rawX 100 followed by a MOVE to 350 calls
                        // setX(250).
                        if (offset > 0) {
                            v.setX(offset);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        // On a screen 1080 pixels wide the threshold is 540: a release with X at
                        // 600 finishes the activity, and a release with X at 300 snaps the view
                        // back to 0.
                        if (v.getX() > screenHalfWidth) {
                            finish();
                        } else {
                            v.setX(0);
                        }
                        break;
                }
                return true;
            }
        });
    }

    public final void setupWindowFlags() {
        // Stays false if the keyguard lookup throws or returns null, and in that case the keyguard
        // is dismissed below.
        boolean isScreenLocked = false;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                isScreenLocked = true;
            }
        } catch (Exception e) {
            // do nothing
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // With a secure keyguard the window is only shown over it. The keyguard is dismissed only
        // when it is not secure.
        if (!isScreenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // From M the status bar gets dark icons and the layout extends under it. Older versions
        // get a white status bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_primary));
        }
    }
}
