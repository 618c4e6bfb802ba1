/*
 * Shows a rewarded video view's displayed ad when its creative is HTML markup: it loads the markup
 * into the view's web view, tracks the impression and calls onShow. With no ad, it hides the view
 * and calls onNoAdAvailable. showDefaultAd runs this on the view given to the constructor; the
 * constructor's context argument is not stored.
 */
package app.ad.rewarded;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import app.ad.util.AdViewUtils;

public class RewardedVideoAdPresenter {

    public RewardedVideoView rewardedVideoView;
    public RewardedVideoView.RewardedvideoAdListener adListener;
    public Ad currentAd;

    public RewardedVideoAdPresenter(Context context, RewardedVideoView rewardedVideoView) {
        this.rewardedVideoView = rewardedVideoView;
        adListener = rewardedVideoView.getRewardedvideoAdListener();
    }

    public void showAd(RewardedVideoView rewardedVideoView, String type, String position) {
        currentAd = rewardedVideoView.getAdDisplayed();

        // An ad whose isadm is not 1 falls through both branches: the view's visibility is left as
        // it was, no impression is tracked and neither listener callback is called.
        if (currentAd != null) {
            // Only HTML markup creatives are shown
            if (currentAd.isadm == 1) {
                rewardedVideoView.setVisibility(View.VISIBLE);
                rewardedVideoView.getImageView().setVisibility(View.GONE);
                rewardedVideoView.getImageWebView().setVisibility(View.VISIBLE);
                AdViewUtils.loadBase64Html(rewardedVideoView.getImageWebView(), currentAd.adm);
                rewardedVideoView.getTracker().trackImpression(currentAd, type, position);
                rewardedVideoView.getRewardedvideoAdListener().onShow(rewardedVideoView);
            }
        } else {
            rewardedVideoView.setVisibility(View.GONE);
            rewardedVideoView.getRewardedvideoAdListener().onNoAdAvailable(rewardedVideoView);
        }
    }

    public void showDefaultAd(String type, String position) {
        showAd(rewardedVideoView, type, position);
    }
}
