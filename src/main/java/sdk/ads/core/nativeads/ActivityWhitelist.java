package sdk.ads.core.nativeads;

import java.util.List;

import ad.config.AdProvider;
import ad.config.AdRequest;
import ad.config.AdType;
import ad.config.PlacementManager;
import ad.model.AdItem;
import ad.model.NativeAdBase;
import ad.model.config.AdConfigReader;
import ad.report.AppContext;
import app.testads.TestAdConfig;
import app.testads.TestNativeAd;

/**
 * The NATIVE ad provider (the native ad manager under the name AdManager gives it): placements of
 * the NATIVE ads, handing out their NativeAdBase items. The loaders also ask it for the standby
 * placement (the one whose ads fill in when a placement with standby enabled cannot fill in time,
 * named in the ad config under app/standby), and the native ads for the activities they follow
 * (the app's own).
 */
public class ActivityWhitelist extends AdProvider {
    private static final ActivityWhitelist INSTANCE = new ActivityWhitelist();
    private PlacementManager standbyManager;

    public static ActivityWhitelist getInstance() {
        return INSTANCE;
    }

    private ActivityWhitelist() {
        super(AdType.NATIVE);
    }

    @Override
    public <T extends AdItem> List<T> filterAds(List<AdItem> ads) {
        return keepAds(ads, NativeAdBase.class);
    }

    @Override
    public AdItem createPlaceholderAd(String placementName) {
        return new TestNativeAd(TestAdConfig.create(placementName));
    }

    /** The standby placement's request; null when the config names none. */
    public synchronized AdRequest getFallbackRequest() {
        String typeKey = AdConfigReader.getValue("", "app", "standby", "adType");
        String placement = AdConfigReader.getValue("", "app", "standby", "placement");
        AdType type = AdType.fromName(typeKey);
        if (type == null || placement.isEmpty()) {
            return null;
        }
        if (standbyManager == null || !standbyManager.appId.equals(type.getConfigKey())) {
            standbyManager = new PlacementManager(type);
        }
        standbyManager.addPlacements(placement);
        return standbyManager.getPlacement(AppContext.getContext(), placement);
    }

    /** Whether an ad follows this activity's lifecycle: the app's own activities. */
    public boolean contains(String activityClassName) {
        return activityClassName != null && AppContext.getContext() != null
                && activityClassName.startsWith(AppContext.getContext().getPackageName());
    }
}
