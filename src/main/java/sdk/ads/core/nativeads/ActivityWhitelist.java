package sdk.ads.core.nativeads;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdProvider;
import ad.config.AdType2;
import ad.model.AdItem;
import ad.model.NativeAdBase;
import app.testads.TestAdConfig;
import app.testads.TestNativeAd;

/** The NATIVE ad provider (the native ad manager under the name AdManager gives it): placements of the NATIVE ads, handing out their NativeAdBase items. */
public class ActivityWhitelist extends AdProvider {
    private static final ActivityWhitelist INSTANCE = new ActivityWhitelist();

    public static ActivityWhitelist getInstance() {
        return INSTANCE;
    }

    private ActivityWhitelist() {
        super(AdType2.NATIVE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        List<T> result = new ArrayList<>();
        for (AdItem ad : ads) {
            if (ad instanceof NativeAdBase) {
                result.add((T) ad);
            } else {
                ad.release();
            }
        }
        return result;
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestNativeAd(TestAdConfig.create(placementName));
    }
}
