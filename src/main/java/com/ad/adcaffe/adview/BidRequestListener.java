package com.ad.adcaffe.adview;

/** Hears whether an AdCaffe view got a bid. */
public interface BidRequestListener {
    void onResponse(AdCaffeAd ad);

    void onFail(Exception e);
}
