package ad.model;

import android.text.TextUtils;

import ad.model.config.AdConfigReader;

/**
 * The "second ad" of a placement: the ad config's app/secondPlacements maps a placement to the
 * placement whose ad is shown after its first ad closes (interstitial and splash chains).
 */
public class StringUtils {

    /** The placement that follows the given one; "" when none is configured. */
    public static String normalizeName(String placement) {
        if (placement == null) {
            return "";
        }
        return AdConfigReader.getValue("", "app", "secondPlacements", placement);
    }

    public static String normalizeKey(String placement) {
        return normalizeName(placement);
    }

    /** Whether a second placement follows this one. */
    public static boolean isPreloadEnabled(String placement) {
        return !TextUtils.isEmpty(normalizeName(placement));
    }

    public static boolean isEnabled(String placement) {
        return isPreloadEnabled(placement);
    }

    /** Whether a placement is followed by another (InterstitialManager refreshes both). */
    public static boolean hasMapping(String placement) {
        return isPreloadEnabled(placement);
    }

    public static String getMapping(String placement) {
        return normalizeName(placement);
    }
}
