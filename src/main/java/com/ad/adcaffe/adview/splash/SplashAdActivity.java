/*
 * Hosts the SplashAd kept in the static currentAd inside a full-screen activity. The caller
 * assigns currentAd and then starts the activity. onCreate moves the ad view into the container,
 * makes the close button finish the activity, and runs its own 5 s countdown that also finishes
 * it. Pausing or stopping finishes it too. onDestroy then reports onClosed, resets the ad and
 * clears currentAd, so each launch needs a new assignment.
 */
package com.ad.adcaffe.adview.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralraria.ad.adcaffe.R;
import sdk.ads.internal.common.SdkConfig;

public class SplashAdActivity extends Activity {

    /**
     * Static handoff from the caller. It must be set before the activity starts and is cleared in
     * onDestroy.
     */
    public static SplashAd currentAd;
    private Context context;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        FrameLayout container = (FrameLayout) findViewById(R.id.splash_container);

        if (currentAd != null) {
            // Closing here only finishes the activity; onClosed is sent from onDestroy.
            currentAd.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdActivity.this.finish();;
                }
            });

            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere.
            if ((ViewGroup) currentAd.getParent() != null) {
                ((ViewGroup) currentAd.getParent()).removeView(currentAd);
            }

            container.addView(currentAd);

            // A missing controller means show never ran for this ad, so there is nothing to
            // present.
            if (currentAd.getSplashAdController() == null) {
                SplashAdActivity.this.finish();
                Log.e(SdkConfig.TAG, "failed to find controller");
            }

        } else {
            SplashAdActivity.this.finish();;
        }

        // Its text updates skip a null ad; the timer is cancelled in onDestroy.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (currentAd != null) {
                    currentAd.getCloseButton().setText(String.valueOf(millisUntilFinished / 1000) + "秒|跳过");
                }
            }

            @Override
            public void onFinish() {
                SplashAdActivity.this.finish();;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (currentAd != null) {
            if (currentAd.getSplashAdListener() != null) {
                currentAd.getSplashAdListener().onClosed(currentAd);
            }

            currentAd.reset();
        }

        if (timer != null) {
            timer.cancel();
        }

        Log.i(SdkConfig.TAG, "SplashAdActivity Destroy");

        currentAd = null;
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the splash instead of resuming it later.
        SplashAdActivity.this.finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(SdkConfig.TAG, "SplashAdActivity Resume");

    }

    @Override
    protected void onStop() {
        super.onStop();
        SplashAdActivity.this.finish();

        Log.i(SdkConfig.TAG, "SplashAdActivity Stop");
    }
}
