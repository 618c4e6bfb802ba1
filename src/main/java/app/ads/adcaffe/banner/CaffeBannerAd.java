/*
 * Wraps a vendor banner view as a BannerAd. Nothing is shown until createBannerView attaches the
 * listener, starts the ad and returns that same view. From then on, clicks reach the base through
 * handleClick2 and shows reach it through onAdDisplayed.
 */
package app.ads.adcaffe.banner;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.banner.BannerView;

import ad.model.AdConfig;
import ad.model.BannerAd;

/**
 * Banner ad for Adcaffe.
 */
public class CaffeBannerAd extends BannerAd {

    public BannerView bannerView;

    public CaffeBannerAd(AdConfig vendorConfig, BannerView bannerView) {
        super(vendorConfig);
        this.bannerView = bannerView;
    }

    /**
     * Only onClick and onShow reach the base class. Fail, loaded and no-ad events are dropped, so
     * a banner that never fills reports nothing.
     */
    public BannerView.BannerAdListener bannerListener = new BannerView.BannerAdListener() {

        @Override
        public void onClick(com.ad.adcaffe.adview.banner.BannerView arg0) {
            notifyClick(CaffeBannerAd.this);
        }

        @Override
        public void onFail(Exception arg1) {
        }

        @Override
        public void onLoaded(com.ad.adcaffe.adview.banner.BannerView arg0) {
        }

        @Override
        public void onNoAdAvailable(com.ad.adcaffe.adview.banner.BannerView arg0) {
        }

        @Override
        public void onShow(com.ad.adcaffe.adview.banner.BannerView arg0) {
            onAdDisplayed();
        }
    };

    public static void notifyClick(CaffeBannerAd instance) {
        instance.handleClick2();
    }

    @Override
    public View createBannerView(Context context) {
        // The listener is attached before showAd() so that any callback that call triggers is
        // delivered to this object.
        bannerView.setBannerAdListener(bannerListener);
        bannerView.showAd();
        return bannerView;
    }

    @Override
    public void release() {
        super.release();
        // Once the field is null, createBannerView must not be called again, because it
        // dereferences bannerView without a check.
        if (bannerView != null){
            bannerView = null;
        }
    }
}
