// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdClick(long currentPosition);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdSuccess();

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long currentPosition);

    void onVideoPlayError(String msg);

    void onReward(Object... data);

    void onLandingPageOpen();

    void onLandingPageClose();
}
