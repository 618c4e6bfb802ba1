/*
 * Keeps two boolean flags in the default app preferences, both read with false as the default. One
 * records whether the notification toolbar is enabled, and the other whether its toggle has been
 * touched.
 */
package app.callscreen.util;

import app.common.AppPreferences;

public class NotificationToolbarPrefs {
    private static final String PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED = "PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED";
    private static final String PREF_KEY_NOTIFICATION_TOOLBAR_TOGGLE_TOUCHED = "PREF_KEY_NOTIFICATION_TOOLBAR_TOGGLE_TOUCHED";

    public static boolean isToolbarEnabled() {
        return AppPreferences.getDefault().getBoolean(PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED, false);
    }

    public static void setToolbarEnabled(boolean enable) {
        AppPreferences.getDefault().putBoolean(PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED, enable);
    }

    public static boolean isToolbarToggleTouched() {
        return AppPreferences.getDefault().getBoolean(PREF_KEY_NOTIFICATION_TOOLBAR_TOGGLE_TOUCHED, false);
    }

    /**
     * The touched flag is only ever written as true; no method here clears it.
     */
    public static void markToolbarToggleTouched() {
        AppPreferences.getDefault().putBoolean(PREF_KEY_NOTIFICATION_TOOLBAR_TOGGLE_TOUCHED, true);
    }

    /**
     * When the toolbar is already enabled, this sets the touched flag. When the toolbar is
     * disabled, it leaves both flags as they are.
     */
    public static void initToolbar() {
        if (AppPreferences.getDefault().getBoolean(PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED, false)) {
            markToolbarToggleTouched();
        }
    }
}
