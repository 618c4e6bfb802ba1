package ads.core.sdk.standby;

import ad.config.AdRequest2;
import ad.config.AdType2;
import ad.config.PlacementManager;
import ad.report.AppContext;
import ad.model.config.AdConfigReader;

/**
 * The standby placement: the placement whose ads fill in when a placement with standby enabled
 * cannot fill in time. Named in the ad config under app/standby (its ad type's config key and its
 * placement); without one there is no standby.
 */
public class ActivityWhitelist {
    private static final ActivityWhitelist INSTANCE = new ActivityWhitelist();
    private PlacementManager manager;

    public static ActivityWhitelist getInstance() {
        return INSTANCE;
    }

    /** The standby placement's request; null when the config names none. */
    public synchronized AdRequest2 getFallbackRequest() {
        String typeKey = AdConfigReader.getValue("", "app", "standby", "adType");
        String placement = AdConfigReader.getValue("", "app", "standby", "placement");
        AdType2 type = AdType2.fromName(typeKey);
        if (type == null || placement.isEmpty()) {
            return null;
        }
        if (manager == null || !manager.appId.equals(type.getConfigKey())) {
            manager = new PlacementManager(type);
        }
        manager.addPlacements(placement);
        return manager.getPlacement(AppContext.getContext(), placement);
    }
}
