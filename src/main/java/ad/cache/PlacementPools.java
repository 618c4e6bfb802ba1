/*
 * Holds one AdPool per placement key for a single vendor, and getPool creates each pool on first
 * use. addAd routes an ad to its placement's pool, while takeAds draws from the pool for one key.
 */
package ad.cache;

import ad.model.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-vendor pool container. Keyed by placementKey.
 */
public class PlacementPools {
    public final String vendor;

    /** Key: placementKey, Value: priority queue of ads for that placement */
    public final Map<String, AdPool> pools = new HashMap<>();

    public PlacementPools(String vendor) {
        this.vendor = vendor;
    }

    public synchronized List<AdItem> takeAds(String key, int n) {
        List<AdItem> ads = new ArrayList<>();
        // A null key returns an empty list without creating a pool.
        if (key == null) return ads;

        AdPool pool = getPool(key);
        ads = pool.takeAds(n);
        return ads;
    }

    public final AdPool getPool(String key) {
        AdPool pool = pools.get(key);
        if (pool == null) {
            pool = new AdPool(key);
            pools.put(key, pool);
        }
        return pool;
    }

    public synchronized void addAd(AdItem ad) {
        if (ad == null) return;
        // Ads naming another vendor are rejected; the rest are routed by their placement key,
        // whose pool is created if needed.
        if (!vendor.equals(ad.getVendorConfig().getVendor().getName())) return;
        getPool(ad.getVendorConfig().getPlacementKey()).addAd(ad);
    }
}
