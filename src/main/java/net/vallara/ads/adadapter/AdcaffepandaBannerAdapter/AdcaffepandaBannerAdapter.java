package net.vallara.ads.adadapter.AdcaffepandaBannerAdapter;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.banner.BannerView;

import java.util.Collections;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import app.ads.adcaffe.banner.CaffeBannerAd;

/**
 * Loads the AdCaffe banner the ad server answered for this source's unit: the view takes
 * the bid, preloads it, and the loaded view is reported as a CaffeBannerAd.
 */
public class AdcaffepandaBannerAdapter extends BaseAdapter {

    public AdcaffepandaBannerAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    protected void onLoad() {
        final BannerView view = new BannerView(context);
        view.setBannerAdListener(new BannerView.BannerAdListener() {
            @Override
            public void onLoaded(BannerView v) {
                notifyLoaded(Collections.singletonList(new CaffeBannerAd(config, v)));
            }

            @Override
            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }

            @Override
            public void onClick(BannerView v) {
            }

            @Override
            public void onShow(BannerView v) {
            }

            @Override
            public void onNoAdAvailable(BannerView v) {
                notifyLoadFailed(AdErrors.createErrorForCode(3));
            }
        });
        onLoadStarted();
        view.requestBid(config.getUnitId(), new BidRequestListener() {
            @Override
            public void onResponse(AdCaffeAd ad) {
                view.preload();
            }

            @Override
            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }
        });
    }
}
