/*
 * Full-screen host for an interstitial that InterstitialView.showAd has put in the static
 * pendingView slot. onCreate moves that view into the container, makes its close button finish the
 * activity and asks it to render through showPreloadedAd. onDestroy sends onDismiss to the view's
 * listener, resets the view with release and frees the slot. When no view is pending, the activity
 * closes at once.
 */
package com.ad.adcaffe.adview.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralraria.ad.adcaffe.R;
import sdk.ads.internal.common.SdkConfig;

public class InterstitialActivity extends Activity {

                /**
                 * Single static hand-off slot, so only one interstitial can be pending at a time.
                 * onDestroy clears it unless a newer view has taken the slot since onCreate.
                 */
                public static InterstitialView pendingView;

                public Context activityContext;
                /**
                 * Keeps the view this instance shows, so onDestroy can dismiss and release it even
                 * after a later showAd has put another view in pendingView.
                 */
                private InterstitialView shownView;
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.activity_interstitial);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activityContext = this;

                    FrameLayout layout = (FrameLayout) findViewById(R.id.container);
                    if (pendingView != null) {
                        shownView = pendingView;

            pendingView.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // A view can have only one parent, so it is removed from any earlier container before
            // it is added here.
            if ((ViewGroup) pendingView.getParent() != null) {
                ((ViewGroup) pendingView.getParent()).removeView(pendingView);
            }
            layout.addView(pendingView);
            pendingView.showPreloadedAd(pendingView.getmPlacementID());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shownView != null) {
            if (shownView.getInterstitialAdListener() != null) {
                shownView.getInterstitialAdListener().onDismiss(shownView);
            }
            shownView.release();
        }
        Log.i(SdkConfig.TAG, "InterstitialActivity Destroy");
        if (pendingView == shownView) {
            pendingView = null;
        }
    }

    @Override
    protected void onPause() {
        // The ad closes whenever the activity leaves the foreground, so the dismiss callback in
        // onDestroy follows any pause or stop.
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(SdkConfig.TAG, "Resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
        Log.i(SdkConfig.TAG, "InterstitialActivity Stop");
    }

}
