package ad.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.AdSourceConfig;
import ad.model.BaseAdapter;
import ad.report.AdErrorCallback;
import ad.report.Logger;
import ads.loader.cache.StrategyManager;

/**
 * The ad request of one placement: its cache of loaded ads (best eCPM first) and the loads that
 * fill it. A load walks the placement's waterfall: tier by tier in priority order, and within a
 * tier the vendor sources by price, at most parallelCount at a time, each through the adapter of
 * its vendor type (BaseAdapter.create). A placement with an ad server tag id first asks the ad
 * server for its strategy and bid (StrategyManager), which puts the bid into the first tier. It
 * stops when the loaders waiting on it and the preload inventory are served; a tier that times out
 * gives way to the next. When the waterfall ends without serving them, the waiting loaders get the
 * last error (code 20 when no source filled).
 */
public class AdRequest {
    private static final String TAG = "AdRequest";

    public final Context context;
    public AdConfig config;
    public final PlacementManager owner;
    public final List<AdItem> cache = new ArrayList<>();
    public final List<AdLoader> loaders = new ArrayList<>();
    public final List<BaseAdapter> running = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    public int preloadCount;
    public boolean loading;
    public boolean released;
    public int tierIndex;
    public LinkedList<AdSourceConfig> tierSources = new LinkedList<>();
    public AdErrorCallback lastError;
    public AdConfig.AdPool pool;
    private Runnable tierTimeout;

    public AdRequest(Context context, AdConfig config, PlacementManager owner) {
        this.context = context;
        this.config = config;
        this.owner = owner;
        // Placements preloaded for the session or the app keep their inventory filled.
        if (config.getPreloadConfig() != null && (config.isSessionPreload() || config.isAppPreload())) {
            updatePreloadCount(context, config.getPreloadConfig().getInventory());
        }
    }

    public AdConfig getConfig() {
        return config;
    }

    public synchronized void updateConfig(AdConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public synchronized void onActivityAttached(Activity activity) {
        this.activity = activity;
    }

    public synchronized int getCachedCount() {
        dropExpired();
        return cache.size();
    }

    private void dropExpired() {
        Iterator<AdItem> it = cache.iterator();
        while (it.hasNext()) {
            AdItem ad = it.next();
            if (ad.isExpired()) {
                it.remove();
                ad.release();
            }
        }
    }

    /** Takes up to count cached ads, best first; with deDuplicate no two equal ads. */
    public synchronized List<AdItem> requestAds(int count, boolean deDuplicate, String placementName) {
        return take(count, deDuplicate, placementName, "load");
    }

    /** Ads for a show: cached ads for the placement; what is taken is loaded again. */
    public List<AdItem> fetchAds(int count, boolean preload, String placementName, boolean fake, boolean deDuplicate) {
        List<AdItem> ads;
        synchronized (this) {
            ads = take(count, deDuplicate, placementName, "fetch");
        }
        loadIfNeeded();
        return ads;
    }

    private List<AdItem> take(int count, boolean deDuplicate, String placementName, String requestType) {
        dropExpired();
        List<AdItem> result = new ArrayList<>();
        Iterator<AdItem> it = cache.iterator();
        while (it.hasNext() && result.size() < count) {
            AdItem ad = it.next();
            if (deDuplicate && NetworkUtils.containsAd(result, ad)) {
                continue;
            }
            it.remove();
            ad.placementName = placementName;
            ad.adChance = placementName;
            ad.requestType = requestType;
            result.add(ad);
        }
        return result;
    }

    /** Ads that came back (fallback ads not used, ads after a loader went away) wait here. */
    public synchronized void cacheAds(List<AdItem> ads) {
        cache.addAll(ads);
        Collections.sort(cache, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem a, AdItem b) {
                return Float.compare(b.getEcpm(), a.getEcpm());
            }
        });
    }

    public void updatePreloadCount(Context context, int count) {
        synchronized (this) {
            preloadCount = Math.max(preloadCount, count);
        }
        loadIfNeeded();
    }

    /** A loader waits for ads from this request's load. */
    public void startLoad(Context context, AdLoader loader) {
        synchronized (this) {
            if (!loaders.contains(loader)) {
                loaders.add(loader);
            }
        }
        loadIfNeeded();
    }

    public synchronized void onLoaderReleased(AdLoader loader) {
        loaders.remove(loader);
    }

    private synchronized int demand() {
        int need = Math.max(0, preloadCount - cache.size());
        for (AdLoader loader : loaders) {
            need += Math.max(0, loader.remaining);
        }
        return need;
    }

    private void loadIfNeeded() {
        synchronized (this) {
            if (loading || released || demand() <= 0) {
                return;
            }
            loading = true;
            tierIndex = -1;
            lastError = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                askAdServer();
            }
        });
    }

    private void askAdServer() {
        if (TextUtils.isEmpty(config.getTagId())) {
            pool = config.getPoolConfig();
            nextTier();
            return;
        }
        final StrategyManager strategy = new StrategyManager(context, config);
        strategy.getResultOrLoad();
        strategy.setResultCallback(new StrategyManager.ResultCallback() {
            @Override
            public void onResult(boolean hasResult, AdErrorCallback error, List<AdItem> list) {
                // The strategy's tiers; a direct ad that it loaded itself comes in the list.
                pool = strategy.getResultOrLoad();
                if (error != null) {
                    lastError = error;
                }
                if (list != null && !list.isEmpty()) {
                    synchronized (AdRequest.this) {
                        if (released) {
                            for (AdItem ad : list) {
                                ad.release();
                            }
                            return;
                        }
                        cacheAds(list);
                    }
                    serveLoaders();
                }
                nextTier();
            }
        });
        strategy.startRequest();
    }

    private void nextTier() {
        List<AdConfig.WaterfallItem> waterfall = pool == null ? null : pool.getWaterfall();
        synchronized (this) {
            if (released) {
                return;
            }
            tierIndex++;
            if (waterfall == null || tierIndex >= waterfall.size() || demand() <= 0) {
                finishLoad();
                return;
            }
            tierSources = new LinkedList<>(waterfall.get(tierIndex).getAds());
        }
        final AdConfig.WaterfallItem tier = waterfall.get(tierIndex);
        Logger.debug(TAG, config.getPlacementId() + " tier " + tierIndex + " priority " + tier.getPriority());
        int timeout = tier.getLoadTimeoutInMillisecond();
        if (timeout > 0) {
            final int index = tierIndex;
            tierTimeout = new Runnable() {
                @Override
                public void run() {
                    onTierTimeout(index);
                }
            };
            handler.postDelayed(tierTimeout, timeout);
        }
        for (int i = 0; i < tier.getParallelCount(); i++) {
            startNextSource();
        }
        checkTierDone();
    }

    private void startNextSource() {
        AdSourceConfig source;
        synchronized (this) {
            source = tierSources.poll();
        }
        if (source == null) {
            return;
        }
        BaseAdapter adapter = BaseAdapter.create(context, source);
        if (adapter == null) {
            lastError = AdErrors.createErrorForCode(11);
            startNextSource();
            return;
        }
        synchronized (this) {
            running.add(adapter);
        }
        adapter.setLoadListener(new BaseAdapter.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter adapter, List<AdItem> ads, AdErrorCallback error) {
                onAdapterResult(adapter, ads, error);
            }
        });
        adapter.load();
    }

    private void onAdapterResult(BaseAdapter adapter, List<AdItem> ads, AdErrorCallback error) {
        boolean late;
        synchronized (this) {
            late = !running.remove(adapter);
            if (late) {
                // The tier timed out: the late ads are still good for the cache.
                if (ads != null && !released) {
                    cacheAds(ads);
                } else {
                    return;
                }
            }
        }
        if (late) {
            serveLoaders();
            return;
        }
        if (ads != null && !ads.isEmpty()) {
            cacheAds(ads);
            serveLoaders();
        } else {
            lastError = error;
        }
        if (demand() > 0) {
            startNextSource();
        }
        checkTierDone();
    }

    private void serveLoaders() {
        List<AdLoader> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(loaders);
        }
        for (AdLoader loader : waiting) {
            if (loader.loadMore() <= 0) {
                onLoaderReleased(loader);
            }
        }
    }

    private void checkTierDone() {
        synchronized (this) {
            if (!loading || !running.isEmpty() || (!tierSources.isEmpty() && demand() > 0)) {
                return;
            }
        }
        if (tierTimeout != null) {
            handler.removeCallbacks(tierTimeout);
            tierTimeout = null;
        }
        nextTier();
    }

    private void onTierTimeout(int index) {
        synchronized (this) {
            if (index != tierIndex || !loading) {
                return;
            }
            running.clear();
            tierSources.clear();
            lastError = AdErrors.createErrorForCode(4);
        }
        tierTimeout = null;
        nextTier();
    }

    private void finishLoad() {
        List<AdLoader> waiting;
        synchronized (this) {
            loading = false;
            waiting = new ArrayList<>(loaders);
            loaders.clear();
        }
        AdErrorCallback error = lastError != null ? lastError : AdErrors.createErrorForCode(20);
        for (AdLoader loader : waiting) {
            if (loader.remaining > 0) {
                loader.onFailed(error);
            }
        }
    }

    public void release() {
        List<BaseAdapter> adapters;
        synchronized (this) {
            released = true;
            adapters = new ArrayList<>(running);
            running.clear();
            for (AdItem ad : cache) {
                ad.release();
            }
            cache.clear();
            loaders.clear();
        }
        for (BaseAdapter adapter : adapters) {
            adapter.release();
        }
        handler.removeCallbacksAndMessages(null);
        owner.removePlacement(this);
    }
}
