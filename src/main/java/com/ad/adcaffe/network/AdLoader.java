package com.ad.adcaffe.network;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

import sdk.ads.internal.common.BidManager;
import sdk.ads.internal.common.BidResponse;

/** Hands an AdCaffe view the bid the ad server answered for its placement (BidManager). */
public class AdLoader {
    public interface LoaderListener {
        void onSuccess(Ad ad);

        void onFailed(Exception exception);
    }

    public AdLoader(Context context) {
    }

    public void load(LoaderListener listener, String placementId) {
        BidResponse bid = BidManager.getInstance().getBid(placementId);
        if (bid == null) {
            listener.onFailed(new Exception("No ad bid for " + placementId));
            return;
        }
        bid.consume();
        listener.onSuccess(bid.getAd());
    }
}
