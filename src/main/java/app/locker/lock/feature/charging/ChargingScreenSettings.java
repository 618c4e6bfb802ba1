package app.locker.lock.feature.charging;

import com.superapps.util.Preferences;

/**
 * The user's switch of the charging screen (the lock-screen feed while not charging), on until
 * turned off.
 */
public class ChargingScreenSettings {
    private static final String PREF_CHARGING_SCREEN_ENABLED = "charging_screen_enabled";

    public static boolean isChargingScreenEnabled() {
        return Preferences.get("locker").getBoolean(PREF_CHARGING_SCREEN_ENABLED, true);
    }

    public static void setChargingScreenEnabled(boolean enabled) {
        Preferences.get("locker").putBoolean(PREF_CHARGING_SCREEN_ENABLED, enabled);
    }
}
