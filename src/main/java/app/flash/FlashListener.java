/*
 * Handles screen-flash theme events: each selection is recorded with ThemeTracker and, while flash
 * is enabled, a one-time FlashLogTask logs the selected theme's name as an analytics event; a
 * change logs its type.
 */
package app.flash;

import com.superapps.util.Preferences;
import app.callscreen.util.UmengEvents;
import app.base.result.FlashResult;
import app.screenflash.FlashPrefs;
import app.screenflash.ScreenFlashManager;
import app.screenflash.ThemeItem;
import app.screenflash.theme.ThemeManager;
import app.flash.theme.ThemeTracker;

public class FlashListener implements ScreenFlashManager.FlashListener {
    @Override
    public void onSelected(String s) {
        if (FlashPrefs.isFlashEnabled()) {
            // Logs the new-user theme only once per install
            Preferences.get("desktop.prefs").doOnce(new FlashLogTask(this, s), "flash_show_log_once");
        }
        ThemeTracker.getInstance().recordSelected(s);
    }

    void logNewUserTheme(String themeId) {
        FlashResult newUserFlashId = null;
        // Linear search of the cached themes, comparing each numeric id as a string with themeId;
        // the first match wins.
        for (ThemeItem item : ThemeManager.getCachedThemeList()) {
            if (String.valueOf(item.getId()).equals(themeId)) {
                newUserFlashId = item;
                break;
            }
        }

        // With no match the event records the literal "Null" instead of a name.
        UmengEvents.logEventDefault("JalmeZo_ScreenFlash_Set_NewUser", "themename", newUserFlashId != null ? newUserFlashId.getName() : "Null");
    }

    @Override
    public void onChanged(String s) {
        UmengEvents.logEventDefault("JalmeZo_Set_Success", "type", s);
    }

}
