package com.bravoria.utils;

import java.util.Locale;
import java.util.Map;

/**
 * A config theme's name: either plain text or a map of language code to text (with "Default").
 */
public class ThemeNameUtils {

    public static String getLocalizedString(Map<String, ?> map, String key) {
        Object value = map.get(key);
        if (value instanceof Map) {
            Map<?, ?> names = (Map<?, ?>) value;
            Object name = names.get(Locale.getDefault().getLanguage());
            return String.valueOf(name != null ? name : names.get("Default"));
        }
        return value == null ? null : value.toString();
    }
}
