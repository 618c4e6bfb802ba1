package net.vallara.ads.rewardad;

import net.vallara.ads.base.RewardAd;

/** The rewarded placement provider under the name the cash centre uses. */
public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();
    private String lastShownPlacement;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public RewardAdLoader createLoader(String placement) {
        return new RewardAdLoader(placement);
    }

    /** Notes the chance the ad is about to be shown for. */
    public void prepareShow(RewardAd ad, String adChance) {
        lastShownPlacement = adChance;
    }
}
