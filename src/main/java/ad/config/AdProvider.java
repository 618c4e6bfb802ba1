/*
 * Serves one ad type's placements through a PlacementManager built from the type. It opens
 * placements on a worker thread, and reloads configs on ThreadManager's handler whenever
 * AdConfigReader reports an update. Dispatcher.start opens, only once, every placement named in
 * the type's config map. fetchAds takes ads on the main thread from an opened placement and tops
 * up any shortfall from the whitelist fallback request when standby is on. It then keeps only the
 * subclass's item type through filterAds and adds placeholder ads in test modes.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ads.core.AdManager;
import ads.core.AdTracker;
import ad.config.listener.ConfigUpdateListener;
import ad.report.AppContext;
import ad.report.Logger;
import ad.report.ThreadManager;
import ad.model.AdItem;
import ad.model.config.AdConfigReader;
import ad.model.tracking.AdTrackingUtils;
import sdk.ads.core.nativeads.ActivityWhitelist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AdProvider {
    public AdType config;
    public PlacementManager manager;
    public Dispatcher dispatcher;

    /**
     * Starts the provider at the SDK's init: opens the placements that the ad config has for its
     * type, so those it preloads start loading.
     */
    public class Dispatcher {
        public boolean started;

        /**
         * Synchronized and guarded by the started flag, so only the first call opens placements.
         * The config map's keys are used as placement names.
         */
        public synchronized void start() {
            if (started) {
                return;
            }
            started = true;
            Map<String, Object> placements = AdConfigReader.getMap(config.getConfigKey());
            if (placements != null && !placements.isEmpty()) {
                preloadPlacements(placements.keySet().toArray(new String[0]));
            }
        }
    }

    /**
     * Created lazily under the provider lock, so every caller gets the same Dispatcher.
     */
    public synchronized Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }

    public AdProvider(AdType cfg) {
        config = cfg;
        manager = new PlacementManager(config);
        // The listener stays registered for the provider's lifetime. The reload is posted to
        // ThreadManager's handler instead of running on the thread that sends the update.
        AdConfigReader.addUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate() {
                ThreadManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        manager.reloadConfigs();
                    }
                });
            }
        });
    }

    public void attachActivity(Activity activity) {
        // Only placements that already have an AdRequest are told about the activity.
        manager.notifyActivity(activity);
    }

    public abstract <T extends AdItem> List<T> filterAds(List<AdItem> ads);

    /** Keeps the ads of the provider's item type; the others are released. */
    @SuppressWarnings("unchecked")
    protected static <T extends AdItem> List<T> keepAds(List<AdItem> ads, Class<?> itemType) {
        // Example: an ad of itemType is kept and any other is released right away, so callers must
        // not use the dropped items afterwards.
        List<T> result = new ArrayList<>();
        for (AdItem ad : ads) {
            if (itemType.isInstance(ad)) {
                result.add((T) ad);
            } else {
                ad.release();
            }
        }
        return result;
    }

    public abstract AdItem createPlaceholderAd(String placementName);

    public void preloadPlacements(final String... placements) {
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker. A null or empty list does nothing and is not saved.
                if (placements != null && placements.length > 0) {
                    manager.addPlacements(placements);
                    // 记录已配置的广告位
                    AdConfigReader.saveConfig("CONFIG_PLACEMENTS", placements);
                }
            }
        });
    }

    public void removePlacements(final String... placements) {
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                if (placements != null && placements.length > 0) {
                    manager.removePlacements(placements);
                }
            }
        });
    }

    public PlacementManager getManager() {
        return manager;
    }

    public AdRequest getPlacement(Context context, String name) {
        return manager.getPlacement(context, name);
    }

    public <T extends AdItem> List<T> fetchAds(String placementName, int count) {
        // Same as doFetch with its fake flag set, and that flag is passed on to the request's
        // fetchAds.
        return doFetch(placementName, count, true);
    }

    public <T extends AdItem> List<T> doFetch(String placementName, int count, boolean fake) {
        // Must run on the main thread.
        ThreadManager.getInstance().assertMainThread("fetch 方法只能在主线程中调用");
        List<AdItem> ads;
        List<T> result = new ArrayList<>();
        int fakeCount = 0;

        AdManager manager = AdManager.getInstance();
        // all_fake skips the placement and returns count placeholders, while all_no_fill returns
        // an empty list.
        if (manager.isTestMode("all_fake")) {
            fakeCount = count;
        } else if (manager.isTestMode("all_no_fill")) {
            fakeCount = 0;
        } else {
            AdRequest request = getPlacement(AppContext.getContext(), placementName);
            // A null request means the placement is not opened or has no config. The result then
            // stays empty, and only fake_when_no_fill can fill it.
            if (request != null) {
                ads = request.fetchAds(count, false, placementName, fake, false);
                // Example: count 5 with 3 ads from the placement asks the fallback request for 2.
                int required = count - ads.size();
                if (required > 0 && request.getConfig().getStandbyConfig().isEnabled() &&
                    ActivityWhitelist.getInstance().getFallbackRequest() != null) {
                    List<AdItem> nwkAds = ActivityWhitelist.getInstance().getFallbackRequest().fetchAds(required, false, placementName, fake, false);
                    if (request.getConfig().isLoaderDeDuplicate()) {
                        List<AdItem> necessary = new ArrayList<>();
                        for (AdItem nwkAd : nwkAds) {
                            // Fallback ads already in the list go back into the fallback request's
                            // cache instead of being dropped, and the others are appended.
                            if (NetworkUtils.containsAd(ads, nwkAd)) {
                                necessary.add(nwkAd);
                            } else {
                                ads.add(nwkAd);
                            }
                        }
                        // 将去重的广告加入缓存
                        ActivityWhitelist.getInstance().getFallbackRequest().cacheAds(necessary);
                    } else {
                        ads.addAll(nwkAds);
                    }
                }

                // 回传广告数据
                AdTracker.getInstance().trackFetched(placementName, ads);
                result.addAll(filterAds(ads));
            }
            if (manager.isTestMode("fake_when_no_fill")) {
                // Counted after filtering: count 5 with 3 kept ads adds 2 placeholders. A result
                // larger than count adds none, because of the check below.
                fakeCount = count - result.size();
            }
        }

        if (fakeCount > 0) {
            for (int i = 0; i < fakeCount; i++) {
                // The placeholder is cast, unchecked, to the caller's item type.
                result.add((T) createPlaceholderAd(placementName));
            }
        }
        return result;
    }

    /**
     * Zero when the placement is not opened or has no config.
     */
    public int getAdCount(String placementName) {
        int count = 0;
        AdRequest adManager = getPlacement(AppContext.getContext(), placementName);
        if (adManager != null) {
            count = adManager.getCachedCount();
        }
        return count;
    }

    public void reportRequest(String placementName) {
        AdTrackingUtils.reportRequest(placementName, config.getTypeName());
    }

    /** The ad chance of a placement, under the names the feast pages report it by. */
    public void recordAdChance(String placementName) {
        reportRequest(placementName);
    }

    public void recordPlacement(String placementName) {
        reportRequest(placementName);
    }

    public void refreshPlacement(final int count, final String placementName) {
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker. Bad arguments are logged and dropped, AdManager can refuse
                // the preload, and an unopened placement is skipped.
                if (count <= 0 || TextUtils.isEmpty(placementName)) {
                    Logger.logWarn("Parameter is not legal");
                    return;
                }
                if (!AdManager.getInstance().queuePreload(config, count, placementName)) {
                    return;
                }

                AdRequest adRequest = getPlacement(AppContext.getContext(), placementName);
                if (adRequest == null) {
                    return;
                }
                adRequest.updatePreloadCount(AppContext.getContext(), count);
            }
        });
    }
}
