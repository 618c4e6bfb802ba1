/*
 * Shows a rewarded video ad full screen by moving the shared static RewardedVideoView into this
 * activity's container and asking it to show its preloaded ad. startCountdown, grantReward and
 * showCloseButton are public and post their view changes with runOnUiThread. A CountDownTimer
 * updates the view's numeric label and saves the remaining milliseconds on each tick, so onStop
 * can cancel it and onRestart can resume the video and restart from the saved amount. When the
 * timer ends after the view reports a redirect and no reward yet, grantReward tracks the reward
 * and notifies the listener. onDestroy cancels the timer, releases the view and clears the static
 * reference.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.ads.internal.common.SdkConfig;

import ad.report.Logger;

import net.vallara.ads.R;

public class RewardedVideoActivity extends Activity {
    /**
     * Handed over through a static field: onCreate reads it, and onDestroy detaches it and sets it
     * to null.
     */
    public static RewardedVideoView currentView;
    
    public Handler handler = new Handler();
    public CountDownTimer countDownTimer;
    /**
     * Zero means no countdown has ticked yet; each tick overwrites it, and startCountdown uses it
     * to choose between a fresh timer and a resumed one.
     */
    public long remainingMillis = 0 ;
    /**
     * The label's whole-second value captured in onStop, which closeButtonChecker compares
     * against.
     */
    public int savedCountdown = 0 ;
    /**
     * Guards startCountdown against running two timers; it is cleared on finish, in onStop and in
     * onDestroy.
     */
    public boolean timerRunning = false ;
    /**
     * Once a reward is granted, closeAndTrack no longer reports a close.
     */
    public boolean rewardEarned = false;
    /**
     * Makes trackClose fire at most once, even if the close path runs twice.
     */
    public boolean closeTracked = false;

    // Shows the close button when the countdown still reads the value saved in onStop
    public Runnable closeButtonChecker = new Runnable() {
        @Override
        public void run() {

            if(currentView == null) return;
            // Example: onStop saved 7 and the label still reads 7 when this runs, so the countdown
            // has not moved since the stop and the close button is shown.
            if(currentView.getCloseButton().getVisibility()!=View.VISIBLE && ( Integer.parseInt ( currentView.getTimer_image().getText().toString()) == getSavedCountdown(RewardedVideoActivity.this))) {
                currentView.getCloseButton().setVisibility(View.VISIBLE);
            }
        }};

    /**
     * The close is tracked only when no reward was earned, but the activity finishes in every
     * case.
     */
    public final void closeAndTrack() {
        if (!rewardEarned && !closeTracked) {
            closeTracked = true;
            if (currentView != null) {
                currentView.getTracker().trackClose(currentView.getAdDisplayed());
            }
        }
        finish();
    }

    /**
     * Both flags are set before the UI work is posted, so a later onFinish sees
     * currentView.rewarded and does not grant again.
     */
    public void grantReward(){
        rewardEarned = true;
        if(currentView != null) {
            currentView.rewarded = true;
        }
        // Tracking, the listener callback and the button swap run on the UI thread. A failure in
        // any of them is logged and stops the later steps in the block.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    currentView.getTracker().trackReward(currentView.getAdDisplayed());
                    currentView.getRewardedvideoAdListener().onReward(currentView);
                    currentView.getCloseButton().setVisibility(View.VISIBLE);
                    currentView.getTimer_image().setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.log(SdkConfig.TAG,"Failed to get Reward. Ad error");
                }
            }
        });
    }
    public void showCloseButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentView.getCloseButton().setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * time is in milliseconds and the label shows whole seconds, so 15000 first displays 15.
     */
    public void startCountdown(final long time){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The running check is done inside the posted block, so calls queued back to
                    // back still start only one timer.
                    if(isTimerRunning(RewardedVideoActivity.this)) return;
                    timerRunning = true;
                    currentView.getCloseButton().setVisibility(View.GONE);
                    currentView.getTimer_image().setVisibility(View.VISIBLE);
                    currentView.getTimer_image().setText("" + (time / 1000));
                    Logger.log(SdkConfig.TAG,"on timer start "+time);
                    // With no saved progress the timer runs the full time. Otherwise it resumes
                    // from remainingMillis plus one second: a saved 4300 gives a 5300 ms timer
                    // whose label reads 5 again.
                    countDownTimer = getRemainingMillis(RewardedVideoActivity.this) == 0 ? new CountDownTimer(time, 1000) {
                        public void onTick(long millisUntilFinished) {
                            try{
                                currentView.getTimer_image().setText("" + millisUntilFinished / 1000);
                                // Saving each tick lets onStop cancel the timer and onRestart
                                // continue from this amount.
                                setRemainingMillis(RewardedVideoActivity.this, millisUntilFinished);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        public void onFinish() {
                            try{
                                Logger.log(SdkConfig.TAG,"on finish ");
                                currentView.getTimer_image().setVisibility(View.GONE);
                                currentView.getCloseButton().setVisibility(View.VISIBLE);
                                timerRunning = false;
                                // The reward depends on the view having recorded a redirect, and
                                // the rewarded check prevents granting twice.
                                if(currentView.redirected && !currentView.rewarded){
                                    grantReward();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.start() : new CountDownTimer(getRemainingMillis(RewardedVideoActivity.this) +1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            try{
                                currentView.getTimer_image().setText("" + millisUntilFinished / 1000);
                                setRemainingMillis(RewardedVideoActivity.this, millisUntilFinished);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        public void onFinish() {
                            try {
                                Logger.log(SdkConfig.TAG, "on finish ");
                                currentView.getTimer_image().setVisibility(View.GONE);
                                currentView.getCloseButton().setVisibility(View.VISIBLE);
                                timerRunning = false;
                                if(currentView.redirected && !currentView.rewarded){
                                    grantReward();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These static helpers take the activity explicitly and read or write its fields directly. The
     * setters return the value they stored.
     */
    public static void closeActivity(RewardedVideoActivity rewardVideoActivity)
    {
        rewardVideoActivity.closeAndTrack();
    }

    public static CountDownTimer setCountDownTimer(RewardedVideoActivity activity, CountDownTimer countDownTimer) {
        activity.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static boolean isTimerRunning(RewardedVideoActivity activity) {
        return activity.timerRunning;
    }

    public static boolean setTimerRunning(RewardedVideoActivity activity, boolean timerRunning) {
        activity.timerRunning = timerRunning;
        return timerRunning;
    }

    public static long getRemainingMillis(RewardedVideoActivity activity) {
        return activity.remainingMillis;
    }

    public static long setRemainingMillis(RewardedVideoActivity activity, long remainingMillis) {
        activity.remainingMillis = remainingMillis;
        return remainingMillis;
    }

    public static int getSavedCountdown(RewardedVideoActivity activity) {
        return activity.savedCountdown;
    }

    /**
     * The back key is ignored, so only the close button or a finish call leaves the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardedvideo);
        try {


            // Attaches the view to this activity before any layout work.
            currentView.setActivity(this);

            FrameLayout mFrame = (FrameLayout) findViewById(R.id.container);
            // With isadm and admtype both 1, the close button starts hidden until a countdown or
            // reward shows it.
            if (currentView.getAdDisplayed().isadm == 1 && currentView.getAdDisplayed().admtype == 1) {
                currentView.getCloseButton().setVisibility(View.GONE);
            }
            if (currentView != null) {
                // The listener's onDismiss runs first, and a failure in it is caught so the
                // activity still closes.
                currentView.getCloseButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (currentView != null && currentView.getRewardedvideoAdListener() != null)
                                currentView.getRewardedvideoAdListener().onDismiss(currentView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeActivity(RewardedVideoActivity.this);
                    }
                });


                // A view can have only one parent, and addView throws if it is still attached
                // elsewhere, so it is detached first.
                ViewGroup parent2 = (ViewGroup) currentView.getParent();
                if (parent2 != null)
                    parent2.removeView(currentView);
                mFrame.addView(currentView);

                // Playback starts only once the view is in this activity's layout.
                currentView.showPreloadedAd(currentView.getmPlacementID());

            } else this.finish();

        }catch (Exception e){
            // Any failure while setting up finishes the activity instead of leaving an empty
            // screen.
            e.printStackTrace();
            Logger.log(SdkConfig.TAG,"Failed when create RewardedVideoActivity");
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops ticks and onFinish from touching the view after it is released.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                timerRunning = false;
            }
            if(currentView != null) {
                currentView.release();
            }
            Logger.log(SdkConfig.TAG,"RewardedVideoActivity Destroy");

            // Clearing the static field drops the hold on this activity and its view, so the next
            // launch needs a newly assigned view.
            currentView.setActivity(null);
            currentView = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onRestart() {
        try {
            // The video resumes only if a countdown had ticked and the close button is still
            // hidden; the 100 ms delay defers it.
            if (getRemainingMillis(this) != 0 && currentView.getCloseButton().getVisibility()!=View.VISIBLE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentView.resumeVideo();
                    }
                }, 100);
            }

            // After a redirect the countdown restarts from the saved milliseconds. A stored zero
            // starts a fresh timer of zero length, whose finish shows the close button.
            if(currentView.redirected && currentView.getCloseButton().getVisibility()!=View.VISIBLE) {
                startCountdown(getRemainingMillis(this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onRestart();
    }

    @Override
    public void onStart() {
        // Posted on every start and removed in onStop, so the check runs only if the activity
        // stays started for 10 seconds.
        handler.postDelayed(closeButtonChecker, 10000);
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            if (currentView != null)
                currentView.pasueVideo();
            if (handler != null)
                handler.removeCallbacks(closeButtonChecker);
            try{
                // A label that is empty or not a number is logged, and savedCountdown keeps its
                // previous value.
                savedCountdown = Integer.parseInt(currentView.getTimer_image().getText().toString());
            }catch (Exception e){
                e.printStackTrace();
                Logger.log(SdkConfig.TAG,"RewardVidewActivity currentCountDownTimerCursor error");
            }
            // Cancelling leaves remainingMillis at the last tick and clears timerRunning, so
            // startCountdown in onRestart may start a new timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                timerRunning = false;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onStop();
        Logger.log(SdkConfig.TAG,"RewardedVideoActivity Stop");
    }
}
