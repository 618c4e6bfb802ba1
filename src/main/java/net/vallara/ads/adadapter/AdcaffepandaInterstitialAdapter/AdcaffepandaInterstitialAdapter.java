package net.vallara.ads.adadapter.AdcaffepandaInterstitialAdapter;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.interstitial.InterstitialView;

import java.util.Collections;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import app.ads.adcaffe.interstitial.CaffeInterstitialAd;

/**
 * Loads the AdCaffe interstitial the ad server answered for this source's unit: the view takes
 * the bid, preloads it, and the loaded view is reported as a CaffeInterstitialAd.
 */
public class AdcaffepandaInterstitialAdapter extends BaseAdapter {

    public AdcaffepandaInterstitialAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    protected void onLoad() {
        final InterstitialView view = new InterstitialView(context);
        view.setInterstitialAdListener(new InterstitialView.InterstitialAdListener() {
            @Override
            public void onLoaded(InterstitialView v) {
                notifyLoaded(Collections.singletonList(new CaffeInterstitialAd(config, v)));
            }

            @Override
            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }

            @Override
            public void onClick(InterstitialView v) {
            }

            @Override
            public void onShow(InterstitialView v) {
            }

            @Override
            public void onDismiss(InterstitialView v) {
            }

            @Override
            public void onNoAdAvailable(InterstitialView v) {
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
