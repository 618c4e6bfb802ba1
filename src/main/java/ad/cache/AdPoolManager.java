package ad.cache;

import ad.model.AdItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pool manager: stores loaded ads, keyed by vendor + placementKey.
 * Priority queue ordered by eCPM descending.
 */
public class AdPoolManager {

    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    public static final class Holder {
        public static final AdPoolManager INSTANCE = new AdPoolManager();

        public static AdPoolManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdPoolManager getInstance() { return Holder.getInstance(); }

    /** Key: vendor, Value: PlacementPools for that vendor */
    public final Map<String, PlacementPools> pools = new HashMap<>();

    public AdPoolManager() {}

    /**
     * Take up to n ad items matching vendor and placementKey.
     */
    public synchronized List<AdItem> takeAds(String vendor, String key, int n) {
        // Locks are taken manager, then vendor container, then placement pool; addAd follows the
        // same order.
        return getPool(vendor).takeAds(key, n);
    }

    public final PlacementPools getPool(String vendor) {
        PlacementPools pool = pools.get(vendor);
        if (pool == null) {
            pool = new PlacementPools(vendor);
            pools.put(vendor, pool);
        }
        return pool;
    }

    /**
     * Add loaded ad items to the pool.
     */
    public synchronized void addAll(List<AdItem> ads) {
        // Null or empty input is a no-op; null elements are skipped by addAd.
        if (ads == null || ads.isEmpty()) return;
        for (AdItem ad : ads) {
            addAd(ad);
        }
    }

    public synchronized void addAd(AdItem ad) {
        if (ad == null) return;
        getPool(ad.getVendorConfig().getVendor().getName()).addAd(ad);
    }
}
