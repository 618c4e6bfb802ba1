package sdk.ads.core.rewarded;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdProvider;
import ad.config.AdType2;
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
        super(AdType2.REWARDED_VIDEO);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        List<T> result = new ArrayList<>();
        for (AdItem ad : ads) {
            if (ad instanceof FullScreenAdBase) {
                result.add((T) ad);
            } else {
                ad.release();
            }
        }
        return result;
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestRewardedAd(TestAdConfig.create(placementName));
    }
}
