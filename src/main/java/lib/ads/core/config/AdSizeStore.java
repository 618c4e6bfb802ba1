package lib.ads.core.config;

import ad.model.config.AdConfigReader;

/** The banner width (dp) an express placement asks for: its "size" in the ad config; 0 when none. */
public class AdSizeStore {
    private static final AdSizeStore INSTANCE = new AdSizeStore();

    public static AdSizeStore getInstance() {
        return INSTANCE;
    }

    public int getBannerWidth(String placement) {
        return AdConfigReader.getInt(0, "expressAds", placement, "size", "width");
    }
}
