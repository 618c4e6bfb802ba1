/*
 * Keeps the ads of one placement in a PriorityQueue ordered by EcpmComparator, and accepts only
 * ads whose vendor config names this placement key. takeAds repeatedly calls takeAd, which removes
 * the first element the queue's iterator yields. takeAds, takeAd and addAd are synchronized on the
 * pool.
 */
package ad.cache;

import ad.report.Logger;
import ad.model.AdItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Holds all ads for a single placement.
 * Priority queue by eCPM descending.
 */
public class AdPool {
    public static final String TAG = "a";

    public final String placementKey;

    /** Priority queue: higher eCPM first */
    public final Queue<AdItem> queue = new PriorityQueue<>(15, new EcpmComparator());

    public AdPool(String placementKey) {
        this.placementKey = placementKey;
    }

    /**
     * Stops as soon as the pool runs empty, so the list can hold fewer than n ads, and an n of
     * zero or less gives an empty list.
     */
    public synchronized List<AdItem> takeAds(int n) {
        List<AdItem> ads = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AdItem ad = takeAd();
            if (ad == null) break;
            ads.add(ad);
        }
        Logger.log(TAG, placementKey + " get " + ads.size() + ", " + queue.size() + " left");
        return ads;
    }

    public synchronized AdItem takeAd() {
        Iterator<AdItem> iter = queue.iterator();
        if (iter.hasNext()) {
            AdItem item = iter.next();
            queue.remove(item);
            return item;
        }
        return null;
    }

    public synchronized void addAd(AdItem ad) {
        if (ad == null) return;
        // Duplicates, judged by AdItem equals, are ignored, as are ads whose vendor config names
        // another placement key.
        if (queue.contains(ad)) return;
        if (!placementKey.equals(ad.getVendorConfig().getPlacementKey())) return;
        Logger.log(TAG, placementKey + " put 1");
        queue.add(ad);
    }

    /** eCPM comparator: higher eCPM = higher priority. */
    public static class EcpmComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem a, AdItem b) {
            // Higher eCPM first (descending)
            int ecpmA = (int) (a.getEcpm() * 1000.0F);
            int ecpmB = (int) (b.getEcpm() * 1000.0F);
            return ecpmB - ecpmA;
        }
    }
}
