package com.bravoria.cashcenter.lottery;

/** Told by the wheel of each spin's result and of the new balance, and by the treasure boxes of a claimed box. */
public interface RewardTracker {
    void onSpinResult(int result, int spinTime);

    void updateCoins(int remaining, int exchangeRate);

    void onExtraBonus(int rateStatus, int realExchangeRate, int realCoins);

    void trackClaim(int requiredTimes, int remainingCoins, int boxCoins);
}
