/*
 * Renders the ad held by an InterstitialView into that view and notifies the view's listener.
 * showAd reads the view's displayed ad and uses its isadm flag to choose between the view's image
 * view and its web view. It then records an impression through the view's tracker before calling
 * onShow. With no ad, it hides the view and calls onNoAdAvailable. showDefaultAd runs the same
 * path on the view given to the constructor.
 */
package app.ad.interstitial;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.interstitial.InterstitialView;

import app.ad.util.AdViewUtils;
import app.image.loader.ImageLoader;

public class InterstitialAdPresenter {

    public Context context;
    public InterstitialView interstitialView;
    public InterstitialView.InterstitialAdListener adListener;
    public Ad currentAd;

    public InterstitialAdPresenter(Context context, InterstitialView interstitialView) {
        this.context = context;
        this.interstitialView = interstitialView;
        // The listener is read once here, but showAd calls getInterstitialAdListener on the view
        // it is passed, so this field is not what showAd uses.
        adListener = interstitialView.getInterstitialAdListener();
    }

    public void showAd(InterstitialView interstitialBannerView, String type, String location) {
        // currentAd is overwritten on every call, including with null when the view holds no ad.
        currentAd = interstitialBannerView.getAdDisplayed();

        if (currentAd != null) {
            int isadm = currentAd.isadm;
            interstitialBannerView.setVisibility(View.VISIBLE);

            // isadm == 1: the creative comes as HTML markup
            if (isadm == 1) {
                interstitialBannerView.getImageView().setVisibility(View.GONE);
                interstitialBannerView.getImageWebView().setVisibility(View.VISIBLE);
                AdViewUtils.loadBase64Html(interstitialBannerView.getImageWebView(), currentAd.adm);
            } else {
                interstitialBannerView.getImageView().setVisibility(View.VISIBLE);
                interstitialBannerView.getImageWebView().setVisibility(View.GONE);

                // Only the first entry of the ad's url list is loaded into the image view.
                ImageLoader.with(context)
                        .load(currentAd.ad.urls.get(0))
                        .into(interstitialBannerView.getImageView());
            }

            // The impression is tracked for both creative kinds, and always before onShow fires.
            interstitialBannerView.getTracker().trackImpression(currentAd, type, location);
            interstitialBannerView.getInterstitialAdListener().onShow(interstitialBannerView);

        } else {
            interstitialBannerView.setVisibility(View.GONE);
            interstitialBannerView.getInterstitialAdListener().onNoAdAvailable(interstitialBannerView);
        }
    }

    public void showDefaultAd(String type, String location) {
        showAd(interstitialView, type, location);
    }
}
