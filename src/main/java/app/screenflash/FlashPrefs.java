/*
 * Wraps the app's preference store in static helpers for screen-flash settings. putIntNotify
 * compares the new theme index with the stored one, so ScreenFlashManager's listener hears only
 * real changes. setFlashEnabled writes the switch, records that the module was enabled once, and
 * posts NOTIFY_CHANGE_SCREEN_FLASH. isFlashEnabled falls back to the host's default switch, so
 * ScreenFlashManager must be initialized first.
 */
package app.screenflash;

import android.text.TextUtils;

import com.tormerio.commons.notification.NotificationCenter;
import app.common.AppPreferences;
import com.superapps.util.Preferences;

public class FlashPrefs {
    public static int getInt(String option, int defaultValue) {
        return AppPreferences.getInstance().getInt(option, defaultValue);
    }

    public static void putInt(String option, int value) {
        AppPreferences.getInstance().putInt(option, value);
    }

    /**
     * Only the selector-index key notifies: with 2 stored, writing 3 notifies and writing 2 does
     * not. A missing key reads as 0, so writing 0 first does not notify. The listener runs before
     * the write, so it still reads the old value.
     */
    public static void putIntNotify(String option, int value, String path) {
        // 如果修改了主题索引 ， 通知主题更改
        if (TextUtils.equals(option, "PREFS_SCREEN_FLASH_SELECTOR_INDEX")) {
            int current = AppPreferences.getInstance().getInt(option, 0);
            if (value != current) {
                ScreenFlashManager.getInstance().notifyChanged(path);
            }
        }

        AppPreferences.getInstance().putInt(option, value);
    }

    public static boolean isFlashEnabled() {
        // getHost throws IllegalStateException if init was never called.
        return AppPreferences.getInstance().getBoolean("prefs_screen_flash", ScreenFlashManager.getInstance().getHost().isDefaultSwitchOn());
    }

    public static void setFlashEnabled(boolean enabled) {
        AppPreferences.getInstance().putBoolean("prefs_screen_flash", enabled);

        if (enabled) {
            // 模块已开启
            AppPreferences.getInstance().putBoolean("prefs_is_module_opened_before", true);
        }

        if (enabled) {
            // This value is written only when enabling; disabling leaves it untouched.
            putInt("ShowScreenFlashGuideDialog", 536870911);
        }

        NotificationCenter.postNotification("NOTIFY_CHANGE_SCREEN_FLASH");
    }

    public static int incrementInt(String option) {
        // A missing key counts as 0, so the first call stores and returns 1.
        int theme = getInt(option, 0) + 1;
        putInt(option, theme);
        return theme;
    }

    public static String getThemeImagePath() {
        String SCREEN_FLASH_SETTINGS_PREF_NAME = "screen_flash_settings";
        // Reads a separately named preference file, not AppPreferences, and returns an empty
        // string when no path is stored.
        return Preferences.get(SCREEN_FLASH_SETTINGS_PREF_NAME).getString("screen_flash_theme_image_path", "");
    }
}
