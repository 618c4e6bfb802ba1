/*
 * Reads the ringtone switch from remote config, passing true as default.
 */
package app.flash;

import app.remoteconfig.ConfigManager;

public class RingtoneConfig {

    public static boolean isRingtoneEnabled() {
        return ConfigManager.getBoolean(true, "Application", "Theme", "RingtoneEnable");
    }
}
