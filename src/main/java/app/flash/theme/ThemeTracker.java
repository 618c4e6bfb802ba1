package app.flash.theme;

import com.superapps.util.Preferences;

/**
 * Remembers the themes the user selected: the last one and how often each was chosen.
 */
public class ThemeTracker {
    private static final ThemeTracker INSTANCE = new ThemeTracker();

    public static ThemeTracker getInstance() {
        return INSTANCE;
    }

    public void recordSelected(String themeId) {
        Preferences prefs = Preferences.get("screen_flash_settings");
        prefs.putString("last_selected_theme", themeId);
        prefs.putInt("selected_count_" + themeId, prefs.getInt("selected_count_" + themeId, 0) + 1);
    }
}
