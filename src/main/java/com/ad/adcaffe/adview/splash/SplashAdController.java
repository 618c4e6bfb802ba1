package com.ad.adcaffe.adview.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcaffe.Model.Ad;

import app.image.loader.ImageLoader;

/**
 * Shows the ad a SplashAd holds: puts the view into the container, loads the creative, reports
 * the impression and starts the countdown on the skip button.
 */
public class SplashAdController {
    private final Context context;

    public SplashAdController(Context context, SplashAd splashAd) {
        this.context = context;
    }

    public void showAd(SplashAd splashAd, String showReqID, String placementID, ViewGroup containerView) {
        Ad ad = splashAd.getAdDisplayed();
        if (containerView != null) {
            if (splashAd.getParent() != null) {
                ((ViewGroup) splashAd.getParent()).removeView(splashAd);
            }
            containerView.addView(splashAd);
        }
        splashAd.setVisibility(View.VISIBLE);
        ImageLoader.with(context).load(ad.ad.urls.get(0)).into(splashAd.getImageView());
        splashAd.getAdIcon().setVisibility(View.VISIBLE);
        splashAd.getCloseButton().setVisibility(View.VISIBLE);
        splashAd.getTracker().trackImpression(ad, showReqID, placementID);
        splashAd.getSplashAdListener().onShown(splashAd);
        splashAd.startCountdown();
    }
}
