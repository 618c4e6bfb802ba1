package f.b.a.c;

import sdk.ads.internal.common.BidManager;

/**
 * The bid store under the ad request factory's obfuscated names: f() is getInstance, and g, h, i,
 * k, j put the bid of a banner, interstitial, native, splash and rewarded ad.
 */
public class b {
    private static final b INSTANCE = new b();

    public static b f() {
        return INSTANCE;
    }

    public void g(String placementId, g_2 bid) {
        BidManager.getInstance().putBid(placementId, bid);
    }

    public void h(String placementId, g_2 bid) {
        BidManager.getInstance().putBid(placementId, bid);
    }

    public void i(String placementId, g_2 bid) {
        BidManager.getInstance().putBid(placementId, bid);
    }

    public void k(String placementId, g_2 bid) {
        BidManager.getInstance().putBid(placementId, bid);
    }

    public void j(String placementId, g_2 bid) {
        BidManager.getInstance().putBid(placementId, bid);
    }
}
