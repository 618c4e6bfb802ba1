package ad.config.app;

import ads.loader.cache.StrategyCache;

/** The app's ids at the ad server, as the ad config of the app (raw "app") gives them. */
public class AcbConfig {
    /** The app's goldeneye id (set by AdManager's init from the app config). */
    public static String getBytesApp() {
        return StrategyCache.getSessionKey();
    }
}
