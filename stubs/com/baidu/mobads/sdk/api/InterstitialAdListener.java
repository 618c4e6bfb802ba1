// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdFailed(String reason);

    void onAdReady();
}
