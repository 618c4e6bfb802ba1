package com.bravoria.cashcenter;

import com.bravoria.cashcenter.ads.AdUtils;

/** Cash-center settings that the manager reads. */
public class CashCenterConfig {

    /** The wheel's ad: the interstitial placement that LotteryWheelLayout loads. */
    public String getWheelAdPlacement() {
        return AdUtils.getInterstitialAdPlacement();
    }
}
