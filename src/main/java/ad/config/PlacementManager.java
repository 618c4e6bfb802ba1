/*
 * Keeps, for one ad type, the set of opened placement names, one AdRequest per opened placement
 * and a cache of parsed AdConfig objects. An AdRequest is made only for a name that is opened and
 * whose config parses. addPlacements and refresh make it at once for placements with a session or
 * app preload strategy, and getPlacement makes the others on first use. reloadConfigs rereads
 * every cached config, and refresh then passes the new ones to existing requests.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;

import ad.report.AppContext;
import ad.model.config.AdConfigReader;
import ads.loader.cache.PlacementSettingCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告广告位统一管理类。
 * 管理多个广告请求{@link AdRequest}和广告配置{@link AdConfig}对象。
 *
 * PlacementManager 中，对Placement 和 Config 对象的操作采用懒加载的原则，
 * 在用得到的时候读缓存的配置。
 */
public class PlacementManager {
    /**
     * Keyed by config.getPlacementId(), while addPlacements and refresh look entries up by
     * placement name, so the two must be the same string.
     */
    public HashMap<String, AdRequest> placements;
    public HashMap<String, AdConfig> configs;
    public CopyOnWriteArrayList<String> placementNames;
    /**
     * The type's config key, used to read each placement's config map. appKey is the type name
     * given to AdConfig.fromMap.
     */
    public String appId;
    public String appKey;

    public PlacementManager(AdType adType) {
        placements = new HashMap<>();
        configs = new HashMap<>();
        placementNames = new CopyOnWriteArrayList<>();

        appId = adType.getConfigKey();
        appKey = adType.getTypeName();
    }

    /**
     * 初始化广告广告位
     *
     * @param names 广告广告位名称列表。
     */
    public synchronized void addPlacements(String... names) {
        // Any exception stops the loop and is swallowed: names before it stay opened and the rest
        // are skipped.
        try {
            // 更新可用的广告列表
            if (names != null && names.length > 0) {
                AdConfig config;
                for (String placementName : names) {
                    // Names already opened are skipped, so repeated calls have no effect.
                    if (placementNames.contains(placementName)) {
                        continue;
                    }
                    // The name is opened even when it is not preloaded, so getPlacement can still
                    // create its request later.
                    placementNames.add(placementName);
                    if (!placements.containsKey(placementName) && shouldPreload(placementName)) {
                        config = loadConfig(placementName);
                        createPlacement(AppContext.getContext(), config);
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    public synchronized void notifyActivity(Activity activity) {
        for (AdRequest request : placements.values()) {
            request.onActivityAttached(activity);
        }
    }

    public synchronized void removePlacements(String... names) {
        if (names != null && names.length > 0) {
            AdRequest manager;
            for (String token : names) {
                // The request is released, but its map entry stays here; removePlacement is what
                // drops it.
                if (placementNames.contains(token)) {
                    placementNames.remove(token);
                    if (placements.containsKey(token)) {
                        manager = placements.get(token);
                        manager.release();
                    }
                }
            }
        }
    }

    public AdRequest getPlacement(Context context, String name) {
        // Not synchronized itself, but loadConfig and createPlacement each take the lock. The
        // config is cached even when the placement is not opened.
        return createPlacement(context, loadConfig(name));
    }

    public final synchronized AdRequest createPlacement(Context context, AdConfig config) {
        if (config == null) {
            return null;
        }
        if (!placementNames.contains(config.getPlacementId())) {
            // 处理未打开广告位的情况
            return null;
        }
        // An existing request is reused, so each opened placement has one AdRequest.
        AdRequest placement = placements.get(config.getPlacementId());
        if (placement != null) {
            return placement;
        }

        placement = new AdRequest(context, config, this);
        placements.put(config.getPlacementId(), placement);
        return placement;
    }

    public final synchronized AdConfig loadConfig(String placement) {
        if (placement == null) {
            return null;
        }

        AdConfig config;
        // A config that fails to parse is not cached, so the next call reads it again.
        if (configs.get(placement) != null) {
            config = configs.get(placement);
        } else {
            Map map = AdConfigReader.readConfigMap(appId, placement);
            config = AdConfig.fromMap(appKey, placement, map);
            if (config != null) {
                configs.put(placement, config);
            }
        }
        return config;
    }

    public final boolean shouldPreload(String placement) {
        // A cached setting for the placement takes precedence. Otherwise the config's preload
        // strategy decides: "APP" or "session" gives true, and a missing or other value gives
        // false.
        String settings = PlacementSettingCache.loadSetting(AppContext.getContext(), placement);
        if (settings == null) {
            // 从配置中获取preload参数中strategy属性，然后判断
            String strategy = AdConfigReader.getValue("", appId, placement, "preload", "strategy");
            return "session".equalsIgnoreCase(strategy) ||
                    "app".equalsIgnoreCase(strategy);
        } else {
            return PlacementSettingCache.isSessionOrAppStrategy(settings);
        }
    }

    public final synchronized void refresh() {
        for (String placement : placementNames) {
            if (placements.containsKey(placement)) {
                // placement已经存在，检查缓存的设置并刷新广告配置
                AdConfig config = loadConfig(placement);
                String settings = PlacementSettingCache.loadSetting(AppContext.getContext(), placement);
                // Cached settings are applied on top of the freshly loaded config before it is
                // passed to the request.
                if (config != null && settings != null) {
                    PlacementSettingCache.applySettings(settings, config);
                }
                AdRequest adRequest = placements.get(placement);
                if (adRequest != null) {
                    adRequest.updateConfig(config);
                }
            } else {
                // 广告位预加载，检查策略
                if (shouldPreload(placement)) {
                    AdConfig config = loadConfig(placement);
                    createPlacement(AppContext.getContext(), config);
                }
            }
        }
    }

    public synchronized void reloadConfigs() {
        Iterator<Map.Entry<String, AdConfig>> iterator = configs.entrySet().iterator();
        String placement;
        Map map;
        AdConfig config;
        while (iterator.hasNext()) {
            placement = iterator.next().getKey();
            map = AdConfigReader.readConfigMap(appId, placement);
            config = AdConfig.fromMap(appKey, placement, map);
            if (config != null) {
                // Replacing the value of an existing key is not a structural change, so put is
                // allowed during the iteration. Removal goes through the iterator for the same
                // reason.
                configs.put(placement, config);
            } else {
                iterator.remove();
            }
        }
        // Configs are updated first, so refresh hands the new ones to existing requests.
        refresh();
    }

    public synchronized void removePlacement(AdRequest placement) {
        // Drops the request's entry by its config's placement id. The name stays opened, so
        // getPlacement can create a new request.
        placements.remove(placement.getConfig().getPlacementId());
    }
}
