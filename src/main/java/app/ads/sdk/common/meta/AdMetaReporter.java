package app.ads.sdk.common.meta;

import java.util.HashMap;

import ad.model.tracking.AdTrackingUtils;

/**
 * Reports a click with the vendor's data of the clicked ad (its meta info) and the click time.
 * app.autopilot.stats.StatsReporter is this class.
 */
public class AdMetaReporter {
    public static void report(HashMap<String, String> params, Object meta, long clickTime) {
        HashMap<String, String> p = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        p.put("click_time", String.valueOf(clickTime));
        if (meta != null) {
            p.put("ad_meta", String.valueOf(meta));
        }
        AdTrackingUtils.report("ad_click_meta", p, 1);
    }
}
