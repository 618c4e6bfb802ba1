package net.vallara.ads.nativead;

/** The native placement provider under the name the cash centre uses; its loaders load ActivityWhitelist's placements. */
public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public NativeAdLoader createLoader(String placement) {
        return new NativeAdLoader(placement);
    }
}
