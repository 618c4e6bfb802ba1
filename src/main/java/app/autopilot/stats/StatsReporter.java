package app.autopilot.stats;

import app.autopilot.AutopilotSdk;

import net.vallara.autopilot.AutopilotEvent;

import java.util.Map;

/** Reports an ad click to the autopilot: the click's placement and vendor with its time. */
public class StatsReporter {

    public static void report(Map<String, String> params, Object adMetaInfo, long clickTime) {
        String detail = params == null ? "" : params.toString();
        AutopilotSdk.getInstance().getEventLogger().log(new AutopilotEvent("ad_click_stats",
                params == null ? "" : String.valueOf(params.get("ad_chance")), clickTime, detail));
    }
}
