package net.vallara.ads.adadapter.OppoBannerAdapter;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import ad.model.AdConfig;

/** An Oppo banner: the SDK's banner view; its show, click and close go to the ad core. */
public class OppoBannerAd extends ad.model.BannerAd {
    public BannerAd bannerAd;

    public OppoBannerAd(AdConfig adConfig, BannerAd bannerAd) {
        super(adConfig);
        this.bannerAd = bannerAd;
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdFailed(int code, String msg) {
            }

            @Override
            public void onAdShow() {
                onAdDisplayed();
            }

            @Override
            public void onAdClick() {
                notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                notifyAdClosed();
            }
        });
    }

    @Override
    public View createBannerView(Context context) {
        return bannerAd == null ? null : bannerAd.getAdView();
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (bannerAd != null) {
            bannerAd.destroyAd();
            bannerAd = null;
        }
    }
}
