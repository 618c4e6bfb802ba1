/*
 * Wraps a loaded AdCaffe native ad so the shared native ad model can read its text and image URLs,
 * fill the icon and primary views, and register clicks. The constructor attaches the listener to
 * the SDK ad, so SDK click and show events come back as onAdClick and onAdDisplayed on the base
 * class. loadIcon and loadPrimaryView store the inner views they fill, and registerClickableViews
 * hands those fields to the SDK, so it belongs after both loads; a view field that was never
 * filled is passed as null.
 */
package app.ad.adcaffe.nativead;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import ad.model.AdConfig;
import ad.model.NativeAdBase;
import app.ad.sdk.model.container.AdViewContainer;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class AdCaffeNativeAdapter extends NativeAdBase {
    /**
     * The SDK ad that every getter and the click registration read from; it is assigned once, in
     * the constructor.
     */
    public AdCaffeNativeAd nativeAd;
    public WebView webView;// adm
    public ImageView progressBar;// adm
    public ImageView mainImageView;
    public ImageView iconImageView;
    public AdCaffeNativeAdapter(AdConfig adConfig, AdCaffeNativeAd adCaffeNativeAd) {
        super(adConfig);
        nativeAd = adCaffeNativeAd;
        // Field initializers run before the constructor body, so nativeAdListener is already built
        // when it is attached here.
        nativeAd.setListener(nativeAdListener);
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCall_to_action();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getPackageName() {
        // No package name is exposed for this source, so callers get null rather than an empty
        // string.
        return null;
    }

    @Override
    public String getSponsoredLabel() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public void loadIcon(Context context, AcbNativeAdIconView acbNativeAdIconView) {
        acbNativeAdIconView.c(context, getIconUrl());
        // The icon's image view is kept so that registerClickableViews can pass it to the SDK.
        iconImageView = acbNativeAdIconView.getImageView();
    }

    @Override
    public void loadPrimaryView(final Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        Ad ad = nativeAd.getAd();
        // An SDK ad whose isadm equals 1 is rendered from its markup, and the web view and
        // progress bar are kept; any other case, including a null ad, falls back to the image URL
        // and keeps the plain image view. Each call sets only one branch's fields, and the others
        // keep whatever they held before.
        if (ad != null && ad.isadm == 1) {
            acbNativeAdPrimaryView.d(context, ad.getAdm());
            webView = acbNativeAdPrimaryView.getWebView();
            progressBar = acbNativeAdPrimaryView.getProgressBar();
        } else {
            acbNativeAdPrimaryView.c(context, getImageUrl());
            mainImageView = acbNativeAdPrimaryView.getNormalImageView();
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onImpressionRecorded() {

    }

    @Override
    public boolean shouldCustomizeAdChoice(AdViewContainer adViewContainer) {
        return false;
    }

    @Override
    public void registerClickableViews(View contentView, List<View> clickableViews) {
        // The caller's list is cast to ArrayList, so callers must pass an ArrayList or this call
        // throws.
        nativeAd.registerViewForInteraction(contentView, mainImageView, iconImageView, webView, progressBar, (ArrayList<View>) clickableViews);
    }

    public NativeAdManager.NativeAdListener nativeAdListener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onAdLoaded(AdCaffeNativeAd nativeAd) {

        }

        @Override
        public void onFail(Exception e) {

        }

        @Override
        public void onNoAdAvailable() {

        }

        @Override
        public void onAdClick() {
            AdCaffeNativeAdapter.this.onAdClick();
        }

        @Override
        public void onShow() {
            AdCaffeNativeAdapter.this.onAdDisplayed();
        }
    };

}
