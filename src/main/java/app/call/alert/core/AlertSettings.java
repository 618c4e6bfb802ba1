package app.call.alert.core;

import com.superapps.util.Preferences;

/**
 * The user's switch of the after-call alert (turned off from the alert's menu).
 */
public class AlertSettings {

    private static final String PREF_CALL_ALERT_ENABLED = "PREFS_CALL_ALERT_ENABLED";

    public static void setCallAlertEnabled(boolean enabled) {
        Preferences.get("Call_Assistant").putBoolean(PREF_CALL_ALERT_ENABLED, enabled);
    }

    public static boolean isCallAlertEnabled() {
        return Preferences.get("Call_Assistant").getBoolean(PREF_CALL_ALERT_ENABLED, true);
    }
}
