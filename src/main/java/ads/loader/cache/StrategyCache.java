/*
 * Caches one waterfall strategy per placement id, both in a static map and as a JSON file under
 * the app's files directory, and turns a cached strategy into an AdPool for loaders. loadStrategy
 * looks in memory first, then reads the placement's file, rebuilds a WaterfallStrategy and puts it
 * in memory when it is ready or disabled. saveStrategy and putMemoryCache drop the same
 * strategies, those with format 0 or neither ready nor disabled, so disk and memory hold the same
 * kind of entry. All fields are static and shared by every caller in the process.
 */
package ads.loader.cache;

import android.content.Context;

import ad.bidding.Md5Util;
import ad.report.JsonParser;
import ad.report.StatsGate;
import ad.config.AdConfig;
import ad.config.AdConfig.AdPool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyCache {
    public static final Object cacheLock = new Object();
    /**
     * Keyed by placement id; a new put for the same id replaces the entry, nothing here removes
     * one, and get/put lock on cacheLock.
     */
    public static Map<String, WaterfallStrategy>  memoryCache = new HashMap<>();
    /**
     * Stays false if mkdir fails, so the next getCacheFile call tries again.
     */
    public static boolean dirCreated;
    public static String sessionId = "";
    public static String sessionKey = "";
    public static String sessionExtra = "";

    /**
     * Overwrites all three values together; the getters return empty strings until the first call.
     */
    public static void setSession(String id, String key, String extra) {
        sessionId = id;
        sessionKey = key;
        sessionExtra = extra;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getSessionExtra() {
        return sessionExtra;
    }

    /** The ad SDK's build number, which the session holds as its extra. */
    public static String getSdkVersion() {
        return sessionExtra;
    }

    /**
     * Repeated slashes are collapsed, e.g. a files path "/data/files" gives
     * "/data/files/adserverstrategy/". The file name is the MD5 of the placement id, so an id
     * always maps to the same file; the File is returned even if the directory could not be made.
     */
    public static File getCacheFile(Context context, String placementId) {
        // Create storage directory
        String dirName = (context.getFilesDir().getPath() + "/adserverstrategy/").replaceAll("/+", "/");
        if (!dirCreated) {
            File dir = new File(dirName);
            if (!dir.exists()) {
                dirCreated = dir.mkdir();
            } else {
                dirCreated = true;
            }
        }
        String cacheName = Md5Util.md5(placementId);
        return new File(dirName, cacheName);
    }

    /**
     * Update memory cache
     */
    static public void putMemoryCache(String placementId, WaterfallStrategy strategy) {
        // A strategy with format 0, or one that is neither ready nor disabled, is ignored without
        // notice.
        if (strategy.getFormat() == 0 || !(strategy.isReady() || strategy.isDisabled())) {
            return;
        }
        if (placementId != null && placementId.length() > 0) {
            synchronized (cacheLock) {
                memoryCache.put(placementId, strategy);
            }
        }
    }

    static public WaterfallStrategy getMemoryCache(String placementId) {
        WaterfallStrategy strategy = null;
        if (placementId != null && placementId.length() > 0) {
            synchronized (cacheLock) {
                strategy = memoryCache.get(placementId);
            }
        }
        return strategy;
    }

    public static void saveStrategy(Context context, String placementId, WaterfallStrategy strategy) {
        int formatId = strategy.getFormat();
        if (formatId == 0 || !(strategy.isReady() || strategy.isDisabled())) {
            return;
        }
        JSONObject cache = new JSONObject();
        try {
            // strategy_id holds the format, strategy_ts the strategy's getPlacementId value and
            // detailedwaterfall_ts its timeout; loadStrategy reads the same keys back into the
            // same constructor positions.
            cache.put("strategy_id", formatId);
            cache.put("strategy_ts", strategy.getPlacementId());
            JSONArray bidding = strategy.getServerBidding();
            // Null or empty arrays are left out, so after a reload they come back as null from
            // optJSONArray.
            if (bidding != null && bidding.length() > 0) {
                cache.put("concise_waterfall", bidding);
            }
            cache.put("detailedwaterfall_ts", strategy.getTimeout());
            JSONArray waterfall = strategy.getWaterfall();
            if (waterfall != null && waterfall.length() > 0) {
                cache.put("detailed_waterfall", waterfall);
            }
            cache.put("strategy_serverbidding_flag", strategy.isDisabled());
            JSONArray tiers = strategy.getTiers();
            if (tiers != null && tiers.length() > 0) {
                cache.put("content", tiers);
            }
            // JSON and write failures are printed and swallowed; the caller is not told the file
            // was not written.
            StatsGate.writeFile(getCacheFile(context, placementId), cache.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return null if no cache or failed to read file
     */
    public static WaterfallStrategy loadStrategy(Context context, String placementId) {
        if (placementId == null || placementId.length() == 0) {
            return null;
        }

        // A memory hit returns the shared instance itself, so changes a caller makes to it are
        // seen by later loads without touching the file.
        if (memoryCache != null && memoryCache.size() > 0) {
            WaterfallStrategy cached = StrategyCache.getMemoryCache(placementId);
            if (cached != null) {
                return cached;
            }
        }

        File cacheFile = getCacheFile(context, placementId);
        String content = null;
        if (cacheFile.isFile() && cacheFile.exists()) {
            byte[] data = StatsGate.readFile(cacheFile, false);
            if (data != null) {
                content = new String(data);
            }
        }
        if (content == null) {
            return null;
        }
        try {
            JSONObject cache = new JSONObject(content);
            // Absent keys fall back to 0, null arrays and false, so a partial file still parses.
            long timeout = cache.optLong("detailedwaterfall_ts", 0);
            long placementId1 = cache.optLong("strategy_ts");
            int id = cache.optInt("strategy_id", 0);
            JSONArray serverBidding = cache.optJSONArray("concise_waterfall");
            JSONArray waterfall = cache.optJSONArray("detailed_waterfall");
            JSONArray tiers = cache.optJSONArray("content");
            boolean disabled = cache.optBoolean("strategy_serverbidding_flag");
            WaterfallStrategy  strategy = new WaterfallStrategy(id,placementId1,serverBidding,timeout,waterfall,tiers);
            strategy.setDisabled(disabled);
            // A strategy that parsed but is neither ready nor disabled is reset and dropped,
            // giving null just like a missing or unreadable file.
            if (strategy.isReady() || disabled) {
                putMemoryCache(placementId, strategy);
                return strategy;
            }
            strategy.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null only for a null config. Otherwise the config's own pool is marked not loaded
     * and returned, unless a strategy (the one given, or one loaded for the config's placement)
     * has ready tiers; then a new pool is built from the map of {"waterfall": tiers} and marked
     * loaded, falling back to the config's pool if that throws.
     */
    public static AdPool buildResultEntry(Context context, AdConfig config, WaterfallStrategy strategy) {
        if (config == null) {
            return null;
        }
        AdPool entry = config.getPoolConfig();
        entry.loaded = false;
        String placementId = config.getPlacementId();
        if (strategy == null) {
            strategy = StrategyCache.loadStrategy(context, placementId);
        }
        if (strategy != null && strategy.isTiersReady()) {
            JSONObject cache = new JSONObject();
            try {
                cache.put("waterfall", strategy.getTiers());
                Map<String, Object> content = JsonParser.toMap(cache);
                AdPool pool = new AdPool(content, placementId,
                            config.getVendorCommonConfig());
                pool.loaded = true;
                return pool;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }

    /**
     * Lower-cased placement id plus the ad type name, e.g. ("Home_A", 2) gives
     * "home_ainterstitial"; a type outside 1 to 5 gives the suffix "unknown". placementId must be
     * non-null.
     */
    public static String buildCacheKey(String placementId, int adType) {
        String name = "unknown";
        switch (adType) {
            case 1:
                name = "banner";
                break;
            case 2:
                name = "interstitial";
                break;
            case 3:
                name = "native";
                break;
            case 4:
                name = "splash";
                break;
            case 5:
                name = "rewardedvideo";
                break;
        }
        return placementId.toLowerCase() + name;
    }

}
