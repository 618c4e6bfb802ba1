package lib.flash.engine.app.main.news;

import app.remoteconfig.ConfigManager;

/** The news feed's ad settings (config Application/News). */
public class NewsAdConfig {

    public static String getAdPlacement() {
        return ConfigManager.getString("ResultExpress", "Application", "News", "AdPlacement");
    }

    /** How many rows come before the feed's first ad, for the given page. */
    public static int getAdOffset(NewsAdManager.Listener listener) {
        return ConfigManager.getInt(0, "Application", "News", "AdOffset");
    }
}
