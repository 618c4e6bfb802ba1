package com.ad.adcaffe.adview;

/** What a rewarded video's H5 page calls through the "adcaffejava" JS bridge. */
public interface AdcaffeRewardedVideoWebViewBridge {
    void onReward();

    void onPlayEnd();

    void showClose();
}
