package net.vallara.ads.adadapter.AdcaffepandaSplashAdapter;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.splash.SplashAd;

import java.util.Collections;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;

/**
 * Loads the AdCaffe splash the ad server answered for this source's unit: the view takes the bid,
 * preloads it, and the loaded view is reported as a CaffeSplashAd.
 */
public class AdcaffepandaSplashAdapter extends BaseAdapter {

    public AdcaffepandaSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    protected void onLoad() {
        final SplashAd view = new SplashAd(context);
        view.setSplashAdListener(new CaffeSplashAd.Listener() {
            @Override
            public void onLoaded(SplashAd splashAd) {
                notifyLoaded(Collections.singletonList(new CaffeSplashAd(config, splashAd)));
            }

            @Override
            public void onLoadFailed(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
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
