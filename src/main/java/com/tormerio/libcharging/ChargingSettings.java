package com.tormerio.libcharging;

import com.superapps.util.Preferences;

/**
 * The user's switch of the charging features, on until turned off.
 */
public class ChargingSettings {
    static final String PREF_CHARGING_ENABLED = "charging_enabled";

    public static boolean isChargingEnabled() {
        return Preferences.get("ChargingPrefs").getBoolean(PREF_CHARGING_ENABLED, true);
    }
}
