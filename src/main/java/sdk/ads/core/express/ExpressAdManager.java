package sdk.ads.core.express;

import java.util.List;

import ad.config.AdProvider;
import ad.config.AdType;
import ad.model.AdItem;
import ad.model.BannerAd;
import app.testads.TestAdConfig;
import app.testads.TestBannerAd;

/** The EXPRESS ad provider: placements of the EXPRESS ads, handing out their BannerAd items. */
public class ExpressAdManager extends AdProvider {
    private static final ExpressAdManager INSTANCE = new ExpressAdManager();

    public static ExpressAdManager getInstance() {
        return INSTANCE;
    }

    private ExpressAdManager() {
        super(AdType.EXPRESS);
    }

    @Override
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        return keepAds(ads, BannerAd.class);
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestBannerAd(TestAdConfig.create(placementName));
    }
}
