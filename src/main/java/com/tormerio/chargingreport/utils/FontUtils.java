/*
 * Builds Android Typefaces in two ways: system font families named by string resources, through
 * Font and createTypeface, and font files bundled in the assets, through FontNames and
 * getTypeface. getTypeface caches each loaded asset font. Both paths read resources through the
 * HSApplication context.
 */
package com.tormerio.chargingreport.utils;

import android.graphics.Typeface;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingreport.R;

import java.util.EnumMap;
import java.util.Map;

public class FontUtils {
    public enum Font {
        ROBOTO_LIGHT(0, R.string.roboto_light),
        ROBOTO_REGULAR(1, R.string.roboto_regular),
        ROBOTO_MEDIUM(2, R.string.roboto_medium),
        ROBOTO_THIN(3, R.string.roboto_thin),
        ROBOTO_CONDENSED(4, R.string.roboto_condensed);

        private int mValue;
        private int mResId;

        Font(int value, int resId) {
            mValue = value;
            mResId = resId;
        }

        /**
         * Scans the constants linearly and returns the first whose resource id matches, or null
         * when none of the five matches.
         */
        public static Font ofFontResId(int fontResId) {
            for (Font f : values()) {
                if (f.getResId() == fontResId) {
                    return f;
                }
            }
            return null;
        }

        int getResId() {
            return mResId;
        }
    }

    public static Typeface createTypeface(Font font, int style) {
        if (font != null) {
            int fontResId = font.getResId();
            // The string resource holds the family name, which Typeface.create pairs with the
            // given style constant; a null font yields null.
            return Typeface.create(HSApplication.getContext().getString(fontResId), style);
        }
        return null;
    }

    /** Fonts that ship as files in the app's assets. */
    public enum FontNames {
        CUSTOM_FONT_REGULAR("fonts/custom_font_regular.ttf");

        private final String assetPath;

        FontNames(String assetPath) {
            this.assetPath = assetPath;
        }
    }

    /**
     * EnumMap is not thread-safe, but it is private and only touched inside the synchronized
     * getTypeface.
     */
    private static final Map<FontNames, Typeface> assetTypefaces = new EnumMap<>(FontNames.class);

    /** The asset font; it is read from the assets on the first call only. */
    public static synchronized Typeface getTypeface(FontNames fontName) {
        Typeface typeface = assetTypefaces.get(fontName);
        // A missing entry means this font has not been loaded yet; the lock keeps two threads from
        // loading it twice.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(HSApplication.getContext().getAssets(), fontName.assetPath);
            assetTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
