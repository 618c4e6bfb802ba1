/*
 * Ad formats, each paired with the string name used to identify it; optValueOf converts a name
 * back by exact match.
 */
package net.vallara.feast.model.ads;

public enum AdType {
    INTERSTITIAL("InterstitialAd"),
    REWARDED_VIDEO("RewardedVideo"),
    NATIVE("NATIVE");

    private final String value;

    AdType(String v) {
        value = v;
    }

    public static AdType optValueOf(String str) {
        if (AdType.INTERSTITIAL.value.equals(str)) {
            return AdType.INTERSTITIAL;
        }

        if (AdType.REWARDED_VIDEO.value.equals(str)) {
            return AdType.REWARDED_VIDEO;
        }

        if (AdType.NATIVE.value.equals(str)) {
            return AdType.NATIVE;
        }
        // Unlike AdSize, an unknown or null name gives null, so callers must check.
        return null;
    }

}
