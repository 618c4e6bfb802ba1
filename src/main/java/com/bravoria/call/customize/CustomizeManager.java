package com.bravoria.call.customize;

import com.bravoria.call.themes.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.remoteconfig.ConfigManager;

/**
 * The call-flash customisation from the remote config; its theme config adds the config themes
 * (Application/ScreenFlash/Themes, one map each, read by Type.fillData) to the catalogue.
 */
public class CustomizeManager {
    private static final CustomizeManager INSTANCE = new CustomizeManager();
    private CallConfig callConfig = new CallConfig();

    public static CustomizeManager getInstance() {
        return INSTANCE;
    }

    /** Re-reads the config. */
    public void init() {
        callConfig = new CallConfig();
    }

    public CallConfig getCallConfig() {
        return callConfig;
    }

    public static class CallConfig {
        private final ThemeConfig themeConfig = new ThemeConfig(
                ConfigManager.<Map<String, ?>>getList("Application", "ScreenFlash", "Themes"));

        public ThemeConfig getThemeConfig() {
            return themeConfig;
        }
    }

    public static class ThemeConfig {
        private final List<Map<String, ?>> themes;

        ThemeConfig(List<Map<String, ?>> themes) {
            this.themes = themes;
        }

        /** Each config theme takes the next index. */
        public void appendThemes(ArrayList<Type> types) {
            for (Map<String, ?> data : themes) {
                Type type = new Type();
                Type.fillData(type, data);
                type.setIndex(types.size());
                types.add(type);
            }
        }
    }
}
