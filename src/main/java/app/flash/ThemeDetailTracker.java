/*
 * Theme detail analytics: logs the title-cased theme name as an event name and the slide count as
 * a string parameter.
 */
package app.flash;

import app.callscreen.util.UmengEvents;

public class ThemeDetailTracker {

    public static void onThemeShow() {
    }

    public static void logThemeName(String theme) {
        UmengEvents.logEvent(UmengEvents.toTitleCase(theme));
    }

    public static void logSlideCount(int count) {
        UmengEvents.logEventDefault("JalmeZo_ThemeDetail_Slide", "Count", String.valueOf(count));
    }

    public static void onThemeHide() {
    }
}
