/*
 * Shows the ad that a BannerView currently holds, either as HTML markup in its web view or as an
 * image in its image view, then records an impression and notifies the banner's listener. Both
 * show methods read the ad from the view at call time and store it in the ad field, so nothing is
 * carried over between calls. When the view has no ad, or any step throws, the banner is hidden
 * and the listener captured at construction gets onNoAdAvailable or onFail.
 */
package ad.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.banner.BannerView;

import sdk.ads.internal.common.SdkConfig;
import app.ad.util.AdViewUtils;
import app.image.loader.ImageLoader;

public class BannerAdPresenter {

    public Context context;
    public BannerView bannerView;
    public Ad ad;

    /**
     * Taken from the banner once in the constructor and used on the no-ad and failure paths, while
     * the show paths ask the banner for its listener again each time.
     */
    public BannerView.BannerAdListener listener;

    public BannerAdPresenter(Context context, BannerView bannerView) {
        this.context = context;
        this.bannerView = bannerView;
        this.listener = bannerView.getBannerAdListener();
    }
    /**
     * Displays in place, leaving the banner in whatever parent it already has. Each branch makes
     * one of the image and web views visible and hides the other, so a banner reused for another
     * ad type doesn't keep showing the old content.
     */
    public void showAd(String adClass,String acceptedSize) {
        try {
            ad = bannerView.getAdDisplayed();
            if (ad != null) {
                // 1: the ad comes as markup shown in the web view
                if (ad.isadm == 1) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.getImageView().setVisibility(View.GONE);
                    bannerView.getWebView().setVisibility(View.VISIBLE);
                    AdViewUtils.loadBase64Html(bannerView.getWebView(), ad.adm);
                    bannerView.getTracker().trackImpression(ad, adClass, acceptedSize);
                    bannerView.getBannerAdListener().onShow(bannerView);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.getImageView().setVisibility(View.VISIBLE);
                    bannerView.getWebView().setVisibility(View.GONE);
                    // Loads the first creative URL; an empty list throws, which the catch below
                    // turns into a hidden banner and an onFail call.
                    ImageLoader.with(context).load(ad.ad.urls.get(0)).into(bannerView.getImageView());
                    bannerView.getTracker().trackImpression(ad, adClass, acceptedSize);
                    bannerView.getBannerAdListener().onShow(bannerView);
                }
            } else {
                bannerView.setVisibility(View.GONE);
                listener.onNoAdAvailable(bannerView);
            }
        } catch (Exception e) {
            bannerView.setVisibility(View.GONE);
            e.printStackTrace();
            Log.e(SdkConfig.TAG, "display ad failed");
            listener.onFail(e);
        }

    }
    /**
     * Works like showAd but first moves the banner into parent; removing it from its current
     * parent is needed because Android refuses to add a view that already has one.
     */
    public void showAdInGroup(String adClass,String acceptedSize, ViewGroup parent) {
        try {
            ad = bannerView.getAdDisplayed();
            if (ad != null) {
                bannerView.setVisibility(View.VISIBLE);
                if ((ViewGroup) bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                parent.addView(bannerView);
                if (ad.isadm == 1) {
                    bannerView.getImageView().setVisibility(View.GONE);
                    bannerView.getWebView().setVisibility(View.VISIBLE);
                    AdViewUtils.loadBase64Html(bannerView.getWebView(), ad.adm);
                } else {
                    bannerView.getImageView().setVisibility(View.VISIBLE);
                    bannerView.getWebView().setVisibility(View.GONE);
                    ImageLoader.with(context).load(ad.ad.urls.get(0)).into(bannerView.getImageView());
                }
                bannerView.getTracker().trackImpression(ad, adClass, acceptedSize);
                bannerView.getBannerAdListener().onShow(bannerView);
            } else {
                bannerView.setVisibility(View.GONE);
                listener.onNoAdAvailable(bannerView);
            }
        } catch (Exception e) {
            bannerView.setVisibility(View.GONE);
            e.printStackTrace();
            Log.e(SdkConfig.TAG, "display ad failed");
            listener.onFail(e);
        }
    }
    public void onAdEvent(String acceptedSize, String adClass) {

    }

}
