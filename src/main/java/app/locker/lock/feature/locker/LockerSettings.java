package app.locker.lock.feature.locker;

import com.superapps.util.Preferences;

/**
 * The user's switch of the locker (the lock-screen feed while charging), on until turned off.
 */
public class LockerSettings {
    private static final String PREF_LOCKER_ENABLED = "locker_enabled";

    public static boolean isLockerEnabled() {
        return Preferences.get("locker").getBoolean(PREF_LOCKER_ENABLED, true);
    }

    public static void setLockerEnabled(boolean enabled) {
        Preferences.get("locker").putBoolean(PREF_LOCKER_ENABLED, enabled);
    }
}
