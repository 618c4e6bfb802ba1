/*
 * Deprecated theme helpers: the key setter does nothing, and the interval is read from remote
 * config with 24 passed as the default.
 */
package app.flash;

import app.remoteconfig.ConfigManager;

@Deprecated
public class LegacyThemeConfig {

    public static void setRandomThemeKey(String theme) {
    }

    public static int getRandomThemeIntervalHours() {
        return ConfigManager.getInt(24, "Application", "RandomTheme", "TimeIntervalHour");
    }
}
