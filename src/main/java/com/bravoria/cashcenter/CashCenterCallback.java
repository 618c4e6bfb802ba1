package com.bravoria.cashcenter;

import com.bravoria.cashcenter.dialog.NoAdDialog;

import java.util.Map;

/** The host app's hooks, given to HSCashCenterManager.init. */
public interface CashCenterCallback {
    void onInitFinished(boolean success, int errorCode, String errorMsg);

    void logEvent(String event, Map<String, Object> params, boolean shouldLogAnalytics);

    void showInterstitialAd(NoAdDialog noAdDialog);

    void onEventCallBack(String key, String value);

    void onWheelShow();

    void onWheelCoinEarn(long coin);

    void onRewardShown();

    void onSpinClicked();

    void onSpinStop();

    void onGameClick();

    void onInterstitialShown(boolean shown);

    void onNativeShown(boolean shown);

    void onExit();
}
