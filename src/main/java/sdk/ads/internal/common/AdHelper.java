package sdk.ads.internal.common;

/** The AdCaffe views' helper slot (RewardedVideoView.getHelper); it holds nothing yet. */
public class AdHelper {
}
