package app.callscreen.util;

import android.os.Build;

import app.common.AppPreferences;

/**
 * Platform level checks of the call screen.
 */
public class StatsGate {

    /** True from Android 5.0 (API 21), where views have elevation. */
    public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Event logging stays off until the user has agreed to the privacy policy (the consent flag
     * that app.analytics checks as well).
     */
    public static boolean isLoggingDisabled() {
        return !AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false);
    }
}
