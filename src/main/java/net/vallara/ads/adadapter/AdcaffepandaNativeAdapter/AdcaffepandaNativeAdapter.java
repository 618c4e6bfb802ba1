package net.vallara.ads.adadapter.AdcaffepandaNativeAdapter;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdAdapter;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import java.util.Collections;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;

/**
 * Loads the AdCaffe native ad the ad server answered for this source's unit: the ad takes the
 * bid, preloads it, and the loaded ad is reported as an AdcaffepandaNativeAd.
 */
public class AdcaffepandaNativeAdapter extends BaseAdapter {

    public AdcaffepandaNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    protected void onLoad() {
        final AdCaffeNativeAd nativeAd = new AdCaffeNativeAd(context);
        nativeAd.setAdapter(new NativeAdAdapter(0, 0));
        nativeAd.setListener(new NativeAdManager.NativeAdListener() {
            public void onShow() {
            }

            public void onAdLoaded(AdCaffeNativeAd ad) {
                notifyLoaded(Collections.singletonList(new AdcaffepandaNativeAd(config, ad)));
            }

            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }

            public void onNoAdAvailable() {
                notifyLoadFailed(AdErrors.createErrorForCode(3));
            }

            public void onAdClick() {
            }
        });
        onLoadStarted();
        nativeAd.requestBid(config.getUnitId(), new BidRequestListener() {
            @Override
            public void onResponse(AdCaffeAd ad) {
                nativeAd.preload();
            }

            @Override
            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }
        });
    }
}
