package com.jalmezo.smooth.dialer.cn.cashcenter;

import android.app.Activity;

import com.bravoria.cashcenter.CashCenterCallback;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.dialog.NoAdDialog;

import net.vallara.AdActivityTracker;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;

/** The app's side of the cash centre: its events go to the app's analytics; the no-ad dialog is shown. */
public class AppCashCenterCallback implements CashCenterCallback {
    @Override
    public void onInitFinished(boolean success, int errorCode, String errorMsg) {
        Analytics.logEventWithArgs("CashCenter_Init_Finished", "Result", success ? "success" : errorCode + " " + errorMsg);
    }

    @Override
    public void logEvent(String event, Map<String, Object> params, boolean shouldLogAnalytics) {
        Analytics.logEventWithMap(event, params == null ? new HashMap<String, Object>() : params);
    }

    /** The app has no own interstitial for the wheel: the "try again" dialog is shown instead. */
    @Override
    public void showInterstitialAd(NoAdDialog noAdDialog) {
        Activity activity = AdActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            HSCashCenterManager.showDialogFragment(activity, noAdDialog);
        }
    }

    @Override
    public void onEventCallBack(String key, String value) {
        Analytics.logEventWithArgs(key, "Value", value);
    }

    @Override
    public void onWheelShow() {
        Analytics.logEvent("CashCenter_Wheel_Show");
    }

    @Override
    public void onWheelCoinEarn(long coin) {
        Analytics.logEventWithArgs("CashCenter_Wheel_CoinEarn", "Coins", String.valueOf(coin));
    }

    @Override
    public void onRewardShown() {
        Analytics.logEvent("CashCenter_Reward_Shown");
    }

    @Override
    public void onSpinClicked() {
        Analytics.logEvent("CashCenter_Spin_Clicked");
    }

    @Override
    public void onSpinStop() {
        Analytics.logEvent("CashCenter_Spin_Stop");
    }

    @Override
    public void onGameClick() {
        Analytics.logEvent("CashCenter_Game_Click");
    }

    @Override
    public void onInterstitialShown(boolean shown) {
        Analytics.logEventWithArgs("CashCenter_Interstitial_Shown", "Shown", String.valueOf(shown));
    }

    @Override
    public void onNativeShown(boolean shown) {
        Analytics.logEventWithArgs("CashCenter_Native_Shown", "Shown", String.valueOf(shown));
    }

    @Override
    public void onExit() {
        Analytics.logEvent("CashCenter_Exit");
    }
}
