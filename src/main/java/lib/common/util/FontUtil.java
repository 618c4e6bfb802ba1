package lib.common.util;

import android.graphics.Typeface;

import com.tormerio.app.framework.HSApplication;

import java.util.EnumMap;
import java.util.Map;

/**
 * Typefaces for text drawn by the app's views: the system's Roboto fonts, picked by family name,
 * and the fonts that ship in the app's assets, loaded once and kept.
 */
public class FontUtil {

    /** Roboto fonts of the system, by the family name that Typeface.create resolves. */
    public enum Font {
        ROBOTO_LIGHT("sans-serif-light"),
        ROBOTO_REGULAR("sans-serif"),
        ROBOTO_MEDIUM("sans-serif-medium");

        private final String familyName;

        Font(String familyName) {
            this.familyName = familyName;
        }

        /**
         * The font whose family name the given string resource holds, or null when no font has
         * that name.
         */
        public static Font fromResource(int stringRes) {
            String name = HSApplication.getContext().getString(stringRes);
            for (Font font : values()) {
                if (font.familyName.equals(name)) {
                    return font;
                }
            }
            return null;
        }
    }

    /** Fonts that ship as files in the app's assets. */
    public enum FontNames {
        CUSTOM_FONT_REGULAR("fonts/custom_font_regular.ttf");

        private final String assetPath;

        FontNames(String assetPath) {
            this.assetPath = assetPath;
        }
    }

    private static final Map<FontNames, Typeface> assetTypefaces = new EnumMap<>(FontNames.class);

    /** The font in the given style; a null font gives the default typeface in that style. */
    public static Typeface getTypeface(Font font, int style) {
        if (font == null) {
            return Typeface.defaultFromStyle(style);
        }
        return Typeface.create(font.familyName, style);
    }

    /** The asset font; it is read from the assets on the first call only. */
    public static synchronized Typeface getTypeface(FontNames fontName) {
        Typeface typeface = assetTypefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(HSApplication.getContext().getAssets(), fontName.assetPath);
            assetTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
