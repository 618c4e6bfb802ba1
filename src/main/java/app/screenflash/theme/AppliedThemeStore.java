/*
 * Keeps a preference-backed list of applied theme strings, matched by the id in each string's
 * second backtick-separated field. saveAppliedTheme drops any entry with the same id and appends
 * the new string, so each id is stored once and the latest save sits last. findThemeById scans the
 * same list and builds a ThemeItem from the first match. One shared instance is held in the nested
 * holder and returned by getInstance.
 */
package app.screenflash.theme;

import android.text.TextUtils;

import app.screenflash.ThemeItem;

import app.util.PrefsStore;

import java.util.List;

/**
 * Persist applied theme into SP
 */
public class AppliedThemeStore {
    public static class InstanceHolder {
        public static final AppliedThemeStore instance = new AppliedThemeStore();

        public static AppliedThemeStore getInstance() {
            return instance;
        }
    }

    public AppliedThemeStore() {
    }

    public static AppliedThemeStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public void saveAppliedTheme(String themeString) {
        // A string whose id cannot be parsed is never stored, because an empty id returns before
        // the preference list is touched.
        String themeId = parseThemeId(themeString);
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        List<String> themeStringList = getAppliedThemes();
        for (String applyTheme : themeStringList) {
            String applyThemeId = parseThemeId(applyTheme);
            if (themeId.equals(applyThemeId)) {
                // Breaking right after the removal keeps the for-each iterator from advancing over
                // a changed list; at most one older entry per id is dropped.
                themeStringList.remove(applyTheme);
                break;
            }
        }
        // The re-added string goes to the end, so saving an existing id moves it last.
        themeStringList.add(themeString);
        PrefsStore.getInstance().putList("screen_flash_applied_theme_string", themeStringList);
    }


    public final List<String> getAppliedThemes() {
        return PrefsStore.getInstance().getList("screen_flash_applied_theme_string");
    }

    public ThemeItem findThemeById(int themeId) {
        String themeIdString = String.valueOf(themeId);
        if (TextUtils.isEmpty(themeIdString)) {
            return null;
        }
        ThemeItem item = null;
        List<String> themes = getAppliedThemes();
        if (themes != null && !themes.isEmpty()) {
            for (String theme : themes) {
                String applyThemeId = parseThemeId(theme);
                if (themeIdString.equals(applyThemeId)) {
                    item = ThemeItem.fromJson(theme);
                    break;
                }
            }
        }
        return item;
    }

    // The theme id is the second backtick-separated field of a 25- or 14-field theme string
    public final String parseThemeId(String themeString) {
        // For example, a 14-field string "a`42`b`…" yields "42", and one with 13 fields yields "".
        // String.split drops trailing empty fields, so trailing empty fields lower the count.
        if (TextUtils.isEmpty(themeString)) {
            return "";
        }
        String[] split = themeString.split("`");
        if (split.length != 25 && split.length != 14) {
            return "";
        }

        return split[1];
    }


}
