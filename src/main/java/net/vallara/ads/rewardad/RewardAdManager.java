package net.vallara.ads.rewardad;

import net.vallara.ads.base.RewardAd;

/** The rewarded placement provider under the name the cash centre uses; its loaders load PlacementTracker's placements. */
public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public RewardAdLoader createLoader(String placement) {
        return new RewardAdLoader(placement);
    }

    /** Notes on the ad the chance it is about to be shown for. */
    public void prepareShow(RewardAd ad, String adChance) {
        ad.adChance = adChance;
    }
}
