package net.vallara.ads.adadapter.AdcaffepandaNativeAdapter;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdConfig;
import ad.model.NativeAdBase;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * An AdCaffe native ad: its texts go into the container; the ad loads its image and icon into the
 * container's views, takes their clicks and tracks the impression, which are reported here.
 */
public class AdcaffepandaNativeAd extends NativeAdBase {
    public AdCaffeNativeAd nativeAd;

    public AdcaffepandaNativeAd(AdConfig config, AdCaffeNativeAd nativeAd) {
        super(config);
        this.nativeAd = nativeAd;
        nativeAd.setListener(new NativeAdManager.NativeAdListener() {
            public void onShow() {
                notifyAdImpression();
            }

            public void onAdLoaded(AdCaffeNativeAd ad) {
            }

            public void onFail(Exception ex) {
            }

            public void onNoAdAvailable() {
            }

            public void onAdClick() {
                AdcaffepandaNativeAd.this.onAdClick();
            }
        });
    }

    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    public String getDescription() {
        return nativeAd.getDesc();
    }

    public String getCallToAction() {
        return nativeAd.getCall_to_action();
    }

    /** The ad loads its icon and image itself (registerViewForInteraction). */
    public String getIconUrl() {
        return "";
    }

    public String getImageUrl3() {
        return "";
    }

    public String getAdvertiser() {
        return "";
    }

    public String getPackageName() {
        return null;
    }

    @Override
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
    }

    @Override
    public void registerClickViews(View content, List<View> clickViews) {
        nativeAd.registerViewForInteraction(content,
                container.getAdPrimaryView() == null ? null : container.getAdPrimaryView().getNormalImageView(),
                container.getAdIconView() == null ? null : container.getAdIconView().getImageView(),
                new ArrayList<>(clickViews));
    }

    @Override
    public void doRelease() {
        nativeAd.release();
        super.doRelease();
    }
}
