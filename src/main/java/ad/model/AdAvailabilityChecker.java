package ad.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The vendor's frequency cap: a source may load at most frequencyCap times within frequencyTime
 * minutes (the limits an adapter sets with AdConfig.setCacheSettings); false means the cap is
 * reached (the adapters answer code 14).
 */
public class AdAvailabilityChecker {
    private static final Map<String, List<Long>> loads = new HashMap<>();

    public static synchronized boolean isAvailable(Context context, AdConfig.Vendor vendor) {
        if (vendor == null || vendor.getFrequencyCap() <= 0 || vendor.getFrequencyTime() <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        List<Long> times = loads.get(vendor.getName());
        if (times == null) {
            times = new ArrayList<>();
            loads.put(vendor.getName(), times);
        }
        for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
            if (now - it.next() > vendor.getFrequencyTime() * 60_000L) {
                it.remove();
            }
        }
        if (times.size() >= vendor.getFrequencyCap()) {
            return false;
        }
        times.add(now);
        return true;
    }
}
