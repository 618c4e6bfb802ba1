package net.vallara.feast.requset.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import net.vallara.feast.model.FeastStore;

/**
 * Query parameters of the feast backend's requests: the common app parameters, the client id and
 * its kind (imei or android id), and each request's own.
 */
public class RequestParams {

    private static Map<String, String> base() {
        Map<String, String> params = RequestInitializer.commonParams();
        params.put("client_id", FeastStore.getInstance().getClientId());
        String imeiType = FeastStore.getInstance().getSessionKey();
        params.put("imei_type", imeiType == null ? "" : imeiType);
        return params;
    }

    public static Map<String, String> buildFeastListParams() {
        return base();
    }

    /** cpid and cid are the feast's; extension goes as JSON. */
    public static Map<String, String> buildEventParams(int cpid, int cid, String eventName, String eventData, Map<String, Object> extension) {
        Map<String, String> params = base();
        params.put("cpid", String.valueOf(cpid));
        params.put("cid", String.valueOf(cid));
        params.put("event_name", eventName);
        params.put("event_data", eventData == null ? "" : eventData);
        params.put("extension", extension == null ? "{}" : new Gson().toJson(extension));
        params.put("event_time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** The params of buildEventParams, saved as JSON by CacheEventUploader. */
    public static Map<String, String> buildCachedEventParams(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /** materialId -1 asks for a new material of the cid. */
    public static Map<String, String> buildAdInfoParams(int cid, int materialId, String adSize) {
        Map<String, String> params = base();
        params.put("cid", String.valueOf(cid));
        params.put("material_id", String.valueOf(materialId));
        params.put("ad_size", adSize);
        return params;
    }
}
