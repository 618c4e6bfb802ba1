package ad.report;

import java.util.HashMap;

import ad.model.AdConfig;
import ad.model.tracking.AdTrackingUtils;

/**
 * The show/click/request reports of the ad items and loaders (ad_show, ad_show_callback, ad_click,
 * ad_request), each with its vendor source, placement, session and request type.
 */
public class AdEventReporter {

    private static HashMap<String, String> params(String vendorType, String sessionId, String placement, AdConfig adConfig, String requestType) {
        HashMap<String, String> params = AdTrackingUtils.createParams(adConfig);
        params.put("vendor_type", String.valueOf(vendorType));
        params.put("session_id", String.valueOf(sessionId));
        params.put("ad_chance", String.valueOf(placement));
        params.put("request_type", String.valueOf(requestType));
        return params;
    }

    public static void sendImpression(String vendorType, String sessionId, String placement, AdConfig adConfig, String requestType) {
        AdTrackingUtils.report("ad_show", params(vendorType, sessionId, placement, adConfig, requestType), 1);
    }

    public static void sendImpressionCallback(String vendorType, String sessionId, String placement, AdConfig adConfig, String requestType) {
        AdTrackingUtils.report("ad_show_callback", params(vendorType, sessionId, placement, adConfig, requestType), 1);
    }

    /** An ad's app download started (AdCaffe clicks); downloadType is the ad's bid index. */
    public static void sendDownloadStart(String placement, String sessionId, AdConfig adConfig, int downloadType) {
        HashMap<String, String> p = AdTrackingUtils.createParams(adConfig);
        p.put("ad_chance", String.valueOf(placement));
        p.put("session_id", String.valueOf(sessionId));
        p.put("download_type", String.valueOf(downloadType));
        AdTrackingUtils.report("ad_download_start", p, 1);
    }

    public static void sendAdClick(String vendorType, String placement, String sessionId, long showTime, AdConfig adConfig, String requestType) {
        HashMap<String, String> p = params(vendorType, sessionId, placement, adConfig, requestType);
        p.put("show_duration", String.valueOf(System.currentTimeMillis() - showTime));
        AdTrackingUtils.report("ad_click", p, 1);
    }

    public static void sendImpressionDetailed(String vendorType, String sessionId, String placement, AdConfig adConfig, String requestType, boolean preloaded, int adOrder) {
        HashMap<String, String> p = params(vendorType, sessionId, placement, adConfig, requestType);
        p.put("preloaded", String.valueOf(preloaded));
        p.put("ad_order", String.valueOf(adOrder));
        AdTrackingUtils.report("ad_show", p, 1);
    }

    public static void sendImpressionCallbackDetailed(String vendorType, String sessionId, String placement, AdConfig adConfig, String requestType, boolean preloaded, int adOrder) {
        HashMap<String, String> p = params(vendorType, sessionId, placement, adConfig, requestType);
        p.put("preloaded", String.valueOf(preloaded));
        p.put("ad_order", String.valueOf(adOrder));
        AdTrackingUtils.report("ad_show_callback", p, 1);
    }

    public static void sendAdClickDetailed(String vendorType, String placement, String sessionId, long showTime, AdConfig adConfig, String requestType, boolean preloaded, int adOrder) {
        HashMap<String, String> p = params(vendorType, sessionId, placement, adConfig, requestType);
        p.put("show_duration", String.valueOf(System.currentTimeMillis() - showTime));
        p.put("preloaded", String.valueOf(preloaded));
        p.put("ad_order", String.valueOf(adOrder));
        AdTrackingUtils.report("ad_click", p, 1);
    }

    /** A placement request's outcome: the error (null on fill) and the number of ads (-1: none). */
    public static void logRequest(String placement, AdErrorCallback error, int count) {
        HashMap<String, String> p = new HashMap<>();
        p.put("ad_chance", String.valueOf(placement));
        p.put("result", error == null ? "fill" : String.valueOf(error.getCode()));
        p.put("count", String.valueOf(count));
        AdTrackingUtils.report("ad_request", p, 1);
    }
}
