/*
 * Holds the app name string read once at class load and joins a title with a theme's name.
 */
package app.callscreen.util;

import com.tormerio.app.framework.HSApplication;

import app.screenflash.ThemeItem;

public class ThemeTitleUtils {
    public static String appName = HSApplication.getContext().getResources().getString(2131886979);

    public static String appendThemeName(String title, ThemeItem theme) {
        // No separator is added: "Hot " and a theme named "Neon" give "Hot Neon".
        return title + theme.getName();
    }
}
