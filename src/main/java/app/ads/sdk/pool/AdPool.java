package app.ads.sdk.pool;

import java.util.List;

import ad.config.AdProvider;
import ad.config.AdType;
import ad.model.AdItem;
import ad.model.SplashAdapter;
import app.testads.TestAdConfig;
import app.testads.TestSplashAd;

/** The SPLASH ad provider: the pool the splash ads chain their second ad from. */
public class AdPool extends AdProvider {
    private static final AdPool INSTANCE = new AdPool();

    public static AdPool getInstance() {
        return INSTANCE;
    }

    private AdPool() {
        super(AdType.SPLASH);
    }

    @Override
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        return keepAds(ads, SplashAdapter.class);
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestSplashAd(TestAdConfig.create(placementName));
    }
}
