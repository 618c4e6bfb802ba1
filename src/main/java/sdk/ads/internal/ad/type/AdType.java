package sdk.ads.internal.ad.type;

/** The format of an AdCaffe ad view. */
public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, SPLASH, REWARDEDVIDEO
}
