package net.vallara.ads.adadapter.AdcaffepandaRewardedVideoAdapter;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import java.util.Collections;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import app.ad.adcaffe.rewarded.AdCaffeRewardedAdapter;

/**
 * Loads the AdCaffe rewarded video the ad server answered for this source's unit: the view takes
 * the bid, preloads it, and the loaded view is reported as an AdCaffeRewardedAdapter.
 */
public class AdcaffepandaRewardedVideoAdapter extends BaseAdapter {

    public AdcaffepandaRewardedVideoAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    protected void onLoad() {
        final RewardedVideoView view = new RewardedVideoView(context, config.getUnitId(), config, 0);
        view.setRewardedvideoAdListener(new RewardedVideoView.RewardedvideoAdListener() {
            @Override
            public void onLoaded(RewardedVideoView v) {
                notifyLoaded(Collections.singletonList(new AdCaffeRewardedAdapter(config, v)));
            }

            @Override
            public void onFail(Exception e) {
                notifyLoadFailed(AdErrors.createError(3, String.valueOf(e.getMessage())));
            }

            @Override
            public void onShow(RewardedVideoView v) {
            }

            @Override
            public void onClick(RewardedVideoView v) {
            }

            @Override
            public void onDismiss(RewardedVideoView v) {
            }

            @Override
            public void onReward(RewardedVideoView v) {
            }

            @Override
            public void onNoAdAvailable(RewardedVideoView v) {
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
