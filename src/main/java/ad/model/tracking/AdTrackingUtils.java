package ad.model.tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.model.AdConfig;
import ad.report.Logger;

/**
 * The ad event counters: each ad event (ad_show, ad_click, ad_load_*, ...) is counted and logged
 * with the params of its vendor source.
 */
public class AdTrackingUtils {
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static HashMap<String, String> createParams(AdConfig adConfig) {
        HashMap<String, String> params = new HashMap<>();
        if (adConfig != null) {
            params.put("vendor", adConfig.getVendor() == null ? "" : adConfig.getVendor().getName());
            params.put("placement", String.valueOf(adConfig.getPlacementId()));
            params.put("ad_type", adConfig.getAdType());
            params.put("price", String.valueOf(adConfig.getPrice()));
        }
        return params;
    }

    public static void report(String event, Map<String, String> params, int count) {
        String placement = params == null ? null : params.get("ad_chance");
        if (placement == null && params != null) {
            placement = params.get("placement_name");
        }
        String key = placement == null ? event : event + "/" + placement;
        synchronized (counts) {
            Integer old = counts.get(key);
            counts.put(key, (old == null ? 0 : old) + count);
        }
        Logger.debug("AdTracking", event + " " + params + " x" + count);
    }

    /** A placement was asked for an ad of its type. */
    public static void reportRequest(String placement, String typeName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_chance", placement);
        params.put("ad_type", typeName);
        report("ad_chance", params, 1);
    }

    /** Elapsed load time as a bucket name: 0-1s, 1-2s, 2-5s, 5-10s, 10s+. */
    public static String formatElapsed(long millis) {
        if (millis < 1000) {
            return "0-1s";
        } else if (millis < 2000) {
            return "1-2s";
        } else if (millis < 5000) {
            return "2-5s";
        } else if (millis < 10000) {
            return "5-10s";
        }
        return "10s+";
    }

    public static void reportDisplayFailure(AdConfig adConfig) {
        report("ad_display_failed", createParams(adConfig), 1);
    }

    /** How often an event was reported, for a placement (or for none when placement is null). */
    public static int getCount(String event, String placement) {
        Integer count = counts.get(placement == null ? event : event + "/" + placement);
        return count == null ? 0 : count;
    }
}
