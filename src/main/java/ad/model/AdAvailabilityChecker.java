package ad.model;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The vendors' frequency cap: a vendor may start at most frequencyCap loads within frequencyTime
 * minutes (its AdConfig.setCacheSettings defaults); an adapter asks before each load and fails
 * with code 14 when the cap is reached. A vendor without a cap is always available.
 */
public class AdAvailabilityChecker {
    private static final Map<String, LinkedList<Long>> loads = new HashMap<>();

    public static synchronized boolean isAvailable(Context context, AdConfig.Vendor vendor) {
        if (vendor == null || vendor.getFrequencyCap() <= 0 || vendor.getFrequencyTime() <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long window = vendor.getFrequencyTime() * 60_000L;
        LinkedList<Long> times = loads.get(vendor.getName());
        if (times == null) {
            times = new LinkedList<>();
            loads.put(vendor.getName(), times);
        }
        while (!times.isEmpty() && now - times.getFirst() > window) {
            times.removeFirst();
        }
        if (times.size() >= vendor.getFrequencyCap()) {
            return false;
        }
        times.addLast(now);
        return true;
    }
}
