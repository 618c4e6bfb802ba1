package sdk.ads.core.rewarded;

import java.util.List;

import ad.config.AdProvider;
import ad.config.AdType;
import ad.model.AdItem;
import ad.model.FullScreenAdBase;
import app.testads.TestAdConfig;
import app.testads.TestRewardedAd;

/** The REWARDED_VIDEO ad provider: placements of the REWARDED_VIDEO ads, handing out their FullScreenAdBase items. */
public class PlacementTracker extends AdProvider {
    private static final PlacementTracker INSTANCE = new PlacementTracker();

    public static PlacementTracker getInstance() {
        return INSTANCE;
    }

    private PlacementTracker() {
        super(AdType.REWARDED_VIDEO);
    }

    @Override
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        return keepAds(ads, FullScreenAdBase.class);
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestRewardedAd(TestAdConfig.create(placementName));
    }
}
