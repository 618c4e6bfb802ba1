package com.ad.adcaffe.adview;

/** An AdCaffe ad view that answers a bid request (BidRequestListener.onResponse). */
public interface AdCaffeAd {
}
