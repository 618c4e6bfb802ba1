package net.vallara.ads.interstitialad;

import java.util.List;

import ad.model.AdItem;
import app.interstitial.InterstitialManager;

/**
 * The interstitial placement provider under the names the call alert and the load tasks use;
 * each call goes to app.interstitial.InterstitialManager.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void activatePlacement(String placement) {
        InterstitialManager.getInstance().preloadPlacements(placement);
    }

    public void preload(int count, String placement) {
        InterstitialManager.getInstance().refreshPlacement(count, placement);
    }

    public List<AdItem> fetch(String placement, int count) {
        return InterstitialManager.getInstance().fetchAds(placement, count);
    }
}
