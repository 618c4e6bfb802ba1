package net.vallara.feast.utils.ad;

import net.vallara.feast.config.SourceType;

/**
 * Whether a feast was opened from a feast ad (FeastAdView starts FeastActivity with that source).
 */
public class AdModeUtils {

    public static boolean isAdMode(int sourceType) {
        return sourceType == SourceType.FEAST_AD;
    }
}
