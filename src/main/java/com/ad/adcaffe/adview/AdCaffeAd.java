package com.ad.adcaffe.adview;

/** An AdCaffe ad view that answers a bid request (BidRequestListener.onResponse). */
public interface AdCaffeAd {
    /** The auction's loss notice for this view's bid; views that report it override this. */
    default void notifyLoss(String bidId, String winnerSeat, double winPrice, String lossReason) {
    }
}
