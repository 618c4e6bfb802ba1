/*
 * Runs one ad server strategy request at a time for a placement and turns the reply into an ad
 * pool for the caller. startRequest builds a request from the cached strategy and bidding config
 * and POSTs it; a parsed reply goes to handleAdResponse, which sets up a direct or win ad, then to
 * handleStrategyResponse, which branches on the reply's flag. Each branch updates cachedStrategy,
 * saves through StrategyCache or BiddingCache, rebuilds adPool and ends in notifyResult, sometimes
 * after a follow-up config fetch or an adapter load. notifyResult reports only while RUNNING and
 * then sets IDLE, so each request yields at most one callback.
 */
package ads.loader.cache;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.Model.AdResponse;
import com.ad.adcaffe.Model.AdServerStrategyResponse;
import com.ad.adcaffe.Model.ResponseImp;
import com.ad.adcaffe.Model.StrategyWaterfall;
import com.google.gson.Gson;

import ads.core.AdManager;
import ad.model.AdItem;
import ads.core.base.adapter.AdValueCallback;
import ad.model.BaseAdapter;
import ad.model.AdSourceConfig;
import ad.net.HttpRequest;
import ad.net.method.HttpMethod;
import ad.report.AdErrorCallback;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ad.config.AdConfig;
import ad.config.AdConfig.AdPool;
import ads.strategy.bidding.BiddingCache;
import ads.strategy.bidding.BiddingConfig;
import ads.core.base.placement.state.LoaderState;
import ad.bidding.AdRequestFactory;
import ad.bidding.AdRequestSession;
import ads.core.platform.device.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyManager {
    /**
     * Receives the updated config after a follow-up fetch returns new settings, only while the
     * manager is not destroyed.
     */
    public ConfigCallback configCallback;

    public interface ConfigCallback {
        void onConfig(AdConfig config);
    }

    public interface ResultCallback {
        void onResult(boolean hasResult, AdErrorCallback error, List<AdItem> list);
    }

    /**
     * Milliseconds; used as the connect and read timeout and as the whole budget for any follow-up
     * config fetch. A value of 0 makes startRequest report no result at once.
     */
    public int timeout = 10000;
    public boolean durationSet;  //聚合平台如果不设某个广告位的超时属性就用平台的，如果平台设了就用专属的
    public Context context;
    /**
     * startRequest sets RUNNING, notifyResult and reset set IDLE, destroy sets DESTROYED.
     */
    public LoaderState.State state;
    public HttpRequest httpRequest;
    public ResultCallback resultCallback;
    /**
     * Passed to the result callback; refreshCacheEntry, loadAd and notifyResult set it.
     */
    public boolean hasResult;
    public AdPool adPool;
    /**
     * Set in notifyResult from the cached strategy's format or from the config's strategy id, and
     * returned by getWaterfallCount.
     */
    public int waterfallCount = 0;
    public String requestId;
    public AdConfig config;
    /**
     * Flag of the last reply: 0, 1 and 2 choose the branch in handleStrategyResponse, and in
     * notifyResult a non-zero flag lets the pending direct ad be added to the pool.
     */
    public int strategyFlag;
    /**
     * Loaded in the constructor and replaced or changed by the reply branches; one loaded from
     * StrategyCache memory is the same object any other manager for that placement gets.
     */
    public WaterfallStrategy cachedStrategy;
    //server bid 相关
    public BaseAdapter adLoader;
    public Ad ad;
    /**
     * Follow-up config fetch started by handleWaterfall or handleRefreshResponse; reset cancels
     * it.
     */
    public WaterfallConfigRequest waitTask;
    public BiddingConfig bidRequest;
    public AdSourceConfig winRequest;
    /**
     * Set from config in startRequest; every save and BiddingCache call uses its placement id, so
     * those paths need startRequest to have run first.
     */
    public AdConfig requestConfig;
    /**
     * Direct-ad config built by handleAdResponse for load type 1; loadAd loads it, and
     * notifyResult and getResult add it to the pool.
     */
    public AdSourceConfig pendingAdConfig;
    public JSONObject requestJson;
    /**
     * Set when the HTTP request starts; follow-up fetches subtract the time since then from
     * timeout.
     */
    public long requestStartTime;

    /**
     * Config must be non-null, because loadCache reads its placement id right away.
     */
    public StrategyManager(Context context, AdConfig config) {
        this.context = context;
        this.state = LoaderState.State.IDLE;
        this.httpRequest = null;
        this.setConfig(config);
        this.loadCache();
    }

    /**
     * Flag 0 path. Only when nothing is cached does it build a disabled strategy with no arrays
     * and save it; loadAd then always runs. StrategyCache keeps it only if formatId is non-zero,
     * but cachedStrategy is set either way.
     */
    public final void cacheStrategy(int formatId,long placementId,long waterfallTs){
        if (cachedStrategy == null) {
            WaterfallStrategy strategy = new WaterfallStrategy(formatId,placementId,null, waterfallTs,null, null);
            strategy.disable();
            cachedStrategy = strategy;
            StrategyCache.saveStrategy(context, requestConfig.getPlacementId(), strategy);
            StrategyCache.putMemoryCache(requestConfig.getPlacementId(), strategy);
            refreshCacheEntry();
        }
        loadAd();
    }


    /**
     * Flag 2 path. The Waterfall string is parsed into serverBidding and server_bidding into
     * waterfall, and the branches below pass them on under those names; a string that fails to
     * parse gives null.
     */
    public final void handleWaterfall(String Waterfall,int formatId,long placementId,long waterfallTs,int refresh_config,String server_bidding){
        JSONArray serverBidding = this.parseJsonArray(Waterfall);
        JSONArray waterfall = this.parseJsonArray(server_bidding);
        // With no vendors in any entry, the cached strategy is replaced by a disabled one holding
        // only serverBidding and a timeout of 0, and the direct ad path is taken.
        if (this.hasNoVendors(Waterfall)) {
            WaterfallStrategy strategy = new WaterfallStrategy(formatId,placementId,serverBidding, 0,null, null);
            strategy.disable();
            this.cachedStrategy = strategy;
            strategy.disable();
            StrategyCache.saveStrategy(context, requestConfig.getPlacementId(), strategy);
            StrategyCache.putMemoryCache(requestConfig.getPlacementId(), strategy);
            this.refreshCacheEntry();
            this.loadAd();
        } else if (refresh_config == 1 && formatId !=0 ) {
            this.waitTask =
                    new WaterfallConfigRequest(requestConfig.getPlacementId(), formatId, new WaterfallConfigRequest.WaterfallConfigListener() {
                        @Override
                        public void onResult(AdErrorCallback error, JSONArray waterfallArray, String configJson, JSONArray bidConfigArray) {
                            // Steps run in this order, each only if its data arrived: apply
                            // settings, store bidding data, store the new strategy; notifyNoResult
                            // then ends the request.
                            if (configJson != null) {
                                updateConfigAndCache(configJson);
                            }
                            if (bidConfigArray != null && bidConfigArray.length() > 0) {
                                cacheBiddingData(waterfall, bidConfigArray);
                            }
                            // A placementId of 0 skips storing the new waterfall.
                            if (error == null && waterfallArray != null && placementId != 0) {
                                cacheNewStrategyData(waterfallArray, formatId,placementId, serverBidding,waterfallTs);
                            }
                            notifyNoResult();
                        }
                    });
            // The budget is what is left of timeout since requestStartTime, e.g. timeout 10000
            // with 3500 ms elapsed gives fetch(6500); with nothing left the request ends with no
            // result and no fetch.
            long remainingTime = -1L;
            int configedTimeout = this.timeout;
            if (configedTimeout > 0) {
                long costTime = System.currentTimeMillis() - this.requestStartTime;
                remainingTime = (long) configedTimeout - costTime;
                if (remainingTime <= 0L) {
                    this.notifyNoResult();
                    Logger.log("ge-strategy-service time out");
                    return;
                }
            }
            this.waitTask.fetch((int) remainingTime);
        } else {
            // No refresh: the waterfall array becomes the bidding info, the cached strategy is
            // enabled again and its format, placement id and server bidding are updated before
            // reporting.
            if (this.bidRequest != null && waterfall != null && waterfall.length() > 0) {
                this.bidRequest.setBiddingInfo(waterfall);
            }
            if (this.cachedStrategy != null) {
                this.cachedStrategy.enable();
            }
            this.updateCachedWaterfall(formatId,placementId,serverBidding);
            this.notifyNoResult();
        }
    }

    /**
     * A missing strategy ends with no result. A flag other than 0, 1 or 2 matches no case, so
     * nothing is reported here and state stays RUNNING.
     */
    public final void handleStrategyResponse(AdServerStrategyResponse adServerStrategyResponse) {
        AdServerStrategyResponse.StrategyBean strategy = adServerStrategyResponse.getStrategy();
        if (strategy == null) {
            this.notifyNoResult();
            return;
        }

        // Kept in a field because notifyResult reads it later, not only the switch below.
        this.strategyFlag = strategy.getFlag();
        int formatId = strategy.getStrategy_id();
        long placementId = strategy.getStrategy_ts();
        String Waterfall = strategy.getWaterfall();
        String server_bidding = strategy.getServer_bidding();
        long waterfallTs = adServerStrategyResponse.getWaterfall_ts();

        int refresh_config = adServerStrategyResponse.getRefresh_config();

        switch (this.strategyFlag) {
            case 0:
                cacheStrategy(formatId,placementId,waterfallTs);
                break;
            case 2:
                handleWaterfall(Waterfall,formatId,placementId,waterfallTs,refresh_config,server_bidding);
                break;
            case 1:
                handleRefreshResponse(adServerStrategyResponse, waterfallTs);
        }
    }

    public boolean isRunning() {
        return state == LoaderState.State.RUNNING;
    }

    /**
     * Builds winRequest only for a type 2 ad with ext data when a bidding config exists, matching
     * bidding info by the winning ad unit id.
     */
    public final void loadWinAd() {
        if (this.ad != null && this.ad.getLoadadtype() == 2 && this.ad.getExt() != null && bidRequest != null) {
            String adUnitId = this.ad.getExt().getAd_win().getAdunit_id();
            this.winRequest = AdSourceConfig.createWinConfig(AdRequestFactory.findBiddingInfo(adUnitId, bidRequest.getBiddingConfigInfo()), requestConfig.getPlacementId(), requestConfig.getVendorCommonConfig(), this.ad);
        }
    }

    /**
     * True when the string fails to parse, is empty, or every entry has an empty vendor list; e.g.
     * two entries, the first with no vendor ids and the second with one, give false.
     */
    public final boolean hasNoVendors(String waterfall) {
        StrategyWaterfall[] waterfallList = this.parseWaterfalls(waterfall);
        if (waterfallList == null || waterfallList.length <= 0) {
            return true;
        } else {
            StrategyWaterfall[] list = waterfallList;
            int count = waterfallList.length;

            for(int i = 0; i < count; ++i) {
                StrategyWaterfall wf = list[i];
                if (!wf.getVendorIds().isEmpty()) {
                    return false;
                }
            }

            return true;
        }
    }

    public final boolean hasRequestJson() {
        return this.requestJson != null;
    }

    /**
     * A disabled cached strategy is what counts as server bidding being cached.
     */
    public boolean isServerBiddingCached() {
        if (this.cachedStrategy == null) {
            return false;
        }
        return this.cachedStrategy.isDisabled();
    }

    /**
     * Malformed JSON is printed and gives null, which hasNoVendors treats as having no vendors.
     */
    public final StrategyWaterfall[] parseWaterfalls(String waterfall) {
        Gson gson = new Gson();

        StrategyWaterfall[] waterfallList = null;
        try {
            waterfallList = gson.fromJson(waterfall, StrategyWaterfall[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waterfallList;
    }

    /**
     * Any parse failure, including a null string, is printed and gives null.
     */
    public final JSONArray parseJsonArray(String s) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Fills only fields still null, so a strategy or bidding config set by a reply is not
     * overwritten from disk.
     */
    public final void loadCache() {
        if (this.cachedStrategy == null) {
            this.cachedStrategy = StrategyCache.loadStrategy(this.context, this.config.getPlacementId());
        }

        if (this.bidRequest == null) {
            this.bidRequest = BiddingCache.loadConfig(this.context, this.config.getPlacementId());
        }

    }

    public void clearWinRequest() {
        this.winRequest = null;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * A config timeout of 0 or more replaces timeout and sets durationSet; a negative one restores
     * 10000 only if an earlier config had set its own. E.g. config A with 3000 gives 3000, then
     * config B with -1 gives 10000. A null config changes nothing.
     */
    public void setConfig(AdConfig config) {
        this.config = config;
        if (config != null) {
            int timeout = config.getAdServerTimeoutInMillisecond();
            if (timeout >= 0) {
                this.timeout = timeout;
                this.durationSet = true;
            } else if (this.durationSet) {
                this.timeout = 10000;
            }

        }
    }

    public void setConfigCallback(ConfigCallback callback) {
        this.configCallback = callback;
    }

    /**
     * Ignored while RUNNING. Without a non-empty tag id the state is never set to RUNNING, so the
     * notifyNoResult in the last branch does not reach the callback.
     */
    public void startRequest() {
        if (this.state != LoaderState.State.RUNNING) {
            this.hasResult = false;
            this.requestId = null;
            if (this.config != null && this.config.getTagId() != null && this.config.getTagId().length() != 0) {
                this.state = LoaderState.State.RUNNING;
                if (this.httpRequest != null) {
                    this.httpRequest.cancel();
                    this.httpRequest = null;
                }

                // State is already RUNNING here, so a timeout of 0 reports an empty result at once
                // with no HTTP call.
                if (this.timeout == 0) {
                    this.notifyNoResult();
                } else {
                    try {
                        this.requestConfig = this.config;
                        // The cached timeout, format and placement id go in, or 0 each when
                        // nothing is cached, along with the network type and any bidding data.
                        AdRequestSession session =
                                new AdRequestSession(this.context,
                                this.cachedStrategy != null ? this.cachedStrategy.getTimeout() : 0,
                                this.cachedStrategy != null ? this.cachedStrategy.getFormat() : 0,
                                this.cachedStrategy != null ? this.cachedStrategy.getPlacementId() : 0,
                                DeviceUtil.getNetworkType(this.context),
                                this.requestConfig,
                                this.bidRequest != null ?this.bidRequest.getBiddingInfo():null,
                                this.bidRequest != null ?this.bidRequest.getBiddingConfigInfo():null);
                        AdRequest requestModel = AdRequestFactory.createRequest(session);
                        // requestId comes from the request's bid; notifyResult makes a UUID only
                        // if this stays null.
                        this.requestId = requestModel.bid;
                        Gson gson = new Gson();
                        requestJson = new JSONObject(gson.toJson(requestModel,AdRequest.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Without request JSON the request ends with no result.
                    if (!this.hasRequestJson()) {
                        this.notifyNoResult();
                    } else {
                        Logger.debug("AcbAd.AdServerStrategy", "startRequest: " + this.config.getPlacementId());
                        String url = this.getAdServerUrl();
                        this.httpRequest = new HttpRequest(url, HttpMethod.POST);
                        String json = this.requestJson.toString();
                        this.httpRequest.setBody(json);
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        if (!headers.isEmpty()) {
                            this.httpRequest.setHeaders(headers);
                        }
                        this.httpRequest.setConnectTimeout(this.timeout);
                        this.httpRequest.setReadTimeout(this.timeout);
                        this.httpRequest.setListener(new HttpRequest.HttpCallback() {
                            @Override
                            public void onSuccess(HttpRequest request) {
                                if (!request.isSuccessful()) {
                                    StrategyManager.this.notifyNoResult();
                                    Logger.log("ge-strategy cube connection failed");
                                } else {
                                    // A 304 reply keeps the cached strategy and reports no result.
                                    if (StrategyManager.this.httpRequest != null && StrategyManager.this.httpRequest.getResponseCode() == 304) {
                                        StrategyManager.this.notifyNoResult();
                                    } else {
                                        AdServerStrategyResponse adServerStrategyResponse;
                                        try {
                                            Gson gson = new Gson();
                                            adServerStrategyResponse = gson.fromJson(request.getBody(), AdServerStrategyResponse.class);
                                        } catch (Exception e) {
                                            StrategyManager.this.notifyNoResult();
                                            return;
                                        }

                                        // The ad part is handled first so pendingAdConfig and
                                        // winRequest are ready before the strategy branch loads or
                                        // reports.
                                        if (adServerStrategyResponse != null && adServerStrategyResponse.getStrategy() != null) {
                                            StrategyManager.this.handleAdResponse(adServerStrategyResponse);
                                            StrategyManager.this.handleStrategyResponse(adServerStrategyResponse);
                                        } else {
                                            StrategyManager.this.notifyNoResult();
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFailure(HttpRequest request, AdErrorCallback error) {
                                Logger.error("AcbAd.AdServerStrategy", "fetch remote config error : " + error.getMessage());
                                StrategyManager.this.notifyNoResult();
                                Logger.log("ge-strategy cube connection failed");
                            }
                        });
                        httpRequest.start(ThreadManager.getInstance().getHandler());
                        this.requestStartTime = System.currentTimeMillis();
                    }
                }
            } else {
                this.notifyNoResult();
            }
        }
    }

    /**
     * Cancels the HTTP request, adapter and follow-up fetch and returns to IDLE; cached strategy,
     * pool and callbacks are kept.
     */
    public void reset() {
        if (this.httpRequest != null) {
            this.httpRequest.cancel();
            this.httpRequest = null;
        }

        if (this.adLoader != null) {
            this.adLoader.release();
            this.adLoader = null;
        }

        if (this.waitTask != null) {
            this.waitTask.cancel();
            this.waitTask = null;
        }

        this.state = LoaderState.State.IDLE;
    }

    /**
     * The cached strategy gets the reply's waterfall_ts as its timeout and the fetched waterfall,
     * then is saved and the pool rebuilt; with no cached strategy nothing happens.
     */
    public final void updateTimeoutAndWaterfall(long waterfallTs, JSONArray waterfall) {
        if (cachedStrategy != null) {
            cachedStrategy.setTimeout(waterfallTs);
            cachedStrategy.setWaterfall(waterfall);
            // do not change flag
            StrategyCache.saveStrategy(context, requestConfig.getPlacementId(), cachedStrategy);
            StrategyCache.putMemoryCache(requestConfig.getPlacementId(), cachedStrategy);
            refreshCacheEntry();
        }
    }

    /**
     * Overwrites format, placement id and server bidding on the cached strategy and saves it; with
     * no cached strategy nothing happens.
     */
    public final void updateCachedWaterfall(int formatId,long placementId, JSONArray serverBidding) {
        if (cachedStrategy != null) {
            cachedStrategy.setFormat(formatId);
            cachedStrategy.setServerBidding(serverBidding);
            cachedStrategy.setPlacementId(placementId);
            StrategyCache.saveStrategy(context, requestConfig.getPlacementId(), cachedStrategy);
            StrategyCache.putMemoryCache(requestConfig.getPlacementId(), cachedStrategy);
            refreshCacheEntry();
        }
    }

    /**
     * The new strategy replaces the cache only if it is ready; otherwise the old one stays.
     */
    public final void cacheNewStrategyData(JSONArray waterfall, int formatId,long placementId, JSONArray serverBidding,long waterfallTs) {
        WaterfallStrategy strategy = new WaterfallStrategy(formatId,placementId,serverBidding,waterfallTs,waterfall, null);
        if (strategy.isReady()) {
            cachedStrategy = strategy;
            strategy.enable();
            StrategyCache.saveStrategy(context, requestConfig.getPlacementId(), strategy);
            StrategyCache.putMemoryCache(requestConfig.getPlacementId(), strategy);
            refreshCacheEntry();
        }
    }

    /**
     * hasResult reflects whether a pool existed before this rebuild, e.g. the first call, with
     * adPool null, sets it false. The new pool comes from the cached strategy's tiers, or is the
     * config's own pool when they are not ready.
     */
    public final void refreshCacheEntry() {
        hasResult = adPool != null;
        adPool = StrategyCache.buildResultEntry(context, config, cachedStrategy);
    }

    /**
     * Afterwards notifyResult ignores late replies because state is not RUNNING, and
     * updateConfigAndCache skips its callback and cache writes.
     */
    public void destroy() {
        this.reset();
        this.resultCallback = null;
        this.configCallback = null;
        this.state = LoaderState.State.DESTROYED;
    }

    public final void notifyNoResult() {
        this.notifyResult((AdErrorCallback)null, (List)null);
    }

    /**
     * Reports only while RUNNING and sets IDLE first, so a second call for the same request does
     * nothing. Any exception, including one from the callback, is swallowed.
     */
    public final void notifyResult(AdErrorCallback error, List<AdItem> list) {
        try {
            if (this.state == LoaderState.State.RUNNING) {
                this.state = LoaderState.State.IDLE;
                if (this.requestId == null) {
                    this.requestId = UUID.randomUUID().toString();
                }

                // With a non-zero flag the pending direct ad is added to the pool; otherwise
                // hasResult is set when the pool's remove call returns true.
                if (this.pendingAdConfig != null && this.strategyFlag != 0 && this.adPool != null) {
                    this.adPool.addAd(this.pendingAdConfig);
                     this.hasResult = true;
                } else if (this.adPool != null && this.adPool.removeAdcaffeAd()) {
                    this.hasResult = true;
                }

                // The cached format counts only when it is non-zero and the pool was built from
                // tiers or server bidding is cached; otherwise the config's strategy id is parsed,
                // and a non-numeric id throws, is swallowed and skips the callback.
                if (this.cachedStrategy != null && this.cachedStrategy.getFormat() != 0 && ((this.adPool != null && this.adPool.loaded) || this.isServerBiddingCached())) {
                    this.waterfallCount = this.cachedStrategy.getFormat();
                } else {
                    this.waterfallCount = Integer.parseInt(this.config.getStrategyId());
                }

                this.resultCallback.onResult(this.hasResult, error, list);
            }
        } catch (Throwable ignored) {
        }

    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Rebuilds the pool on every call and appends the pending direct ad to the fresh pool.
     */
    public AdPool getResult() {
        this.refreshCacheEntry();
        if (this.pendingAdConfig != null) {
            this.adPool.addAd(this.pendingAdConfig);
        }

        return this.adPool;
    }

    public AdSourceConfig getWinRequest() {
        return this.winRequest;
    }

    /**
     * Builds the pool only when none exists, unlike getResult.
     */
    public AdPool getResultOrLoad() {
        if (this.adPool == null) {
            this.refreshCacheEntry();
        }

        return this.adPool;
    }

    /**
     * The URL comes from the remote config through ConfigUtil under service_urls and ad_server,
     * with the literal also passed to that lookup.
     */
    public final String getAdServerUrl() {
        String adserverUrl = ConfigUtil.getString(AdManager.getInstance().getRemoteConfig(), "http://strategy-service.example/sapi", "service_urls", "ad_server");
        return adserverUrl;
    }

    /**
     * Falls back to the config's strategy id while no count has been set.
     */
    public int getWaterfallCount() {
        if (this.waterfallCount == 0) {
            this.waterfallCount = Integer.parseInt(this.config.getStrategyId());
        }

        return this.waterfallCount;
    }

    /**
     * Replaces the bidding config, rebuilds winRequest from it, then saves it to disk and memory
     * under the request's placement id.
     */
    public final void cacheBiddingData(JSONArray biddingInfo, JSONArray biddingConfig) {
        BiddingConfig bidConfig = new BiddingConfig(biddingInfo, biddingConfig);
        this.bidRequest = bidConfig;
        this.loadWinAd();
        BiddingCache.saveConfig(this.context, this.requestConfig.getPlacementId(), bidConfig);
        BiddingCache.putConfig(this.requestConfig.getPlacementId(), bidConfig);
    }

    /**
     * applySettings changes the current config object in place; setConfig runs again so a timeout
     * from the new settings takes effect.
     */
    public final void updateConfigAndCache(String configJson) {
        AdConfig newConfig = this.config;
        PlacementSettingCache.applySettings(configJson, newConfig);
        this.setConfig(newConfig);
        // Cache update and notification are skipped if the manager has been destroyed.
        if (this.state != LoaderState.State.DESTROYED) {
            this.configCallback.onConfig(newConfig);
            // Update config cache
            PlacementSettingCache.putSetting(this.requestConfig.getPlacementId(), configJson);
            PlacementSettingCache.saveSetting(context, this.requestConfig.getPlacementId(), configJson);
        }

    }

    /**
     * Clears the previous direct ad, win request and ad, then reads only the first impression and
     * its first ad. Load type 1 dispatches the ad and builds a price config for it as
     * pendingAdConfig.
     */
    public final void handleAdResponse(AdServerStrategyResponse adServerStrategyResponse) {
        this.pendingAdConfig = null;
        this.winRequest = null;
        this.ad = null;
        AdResponse adResponse = adServerStrategyResponse.getAdResp();
        if (adResponse != null) {
            ResponseImp responseImp = (ResponseImp)adResponse.getImp().get(0);  // 取第一个imp
            this.ad = (Ad)responseImp.getAds().get(0);
            if (this.ad.getLoadadtype() == 1) {
                AdRequestFactory.dispatchAd(responseImp.getPlacementid(), this.ad,adResponse.getId());

                this.pendingAdConfig = AdSourceConfig.createPriceConfig(
                        AdRequestFactory.placementName(requestConfig.getVendorCommonConfig().getAdType()),
                        requestConfig.getPlacementId(), (float) this.ad.getPrice(),
                        requestConfig.getVendorCommonConfig(), responseImp.getPlacementid());
            }

            this.loadWinAd();
        }
    }


    /**
     * cachedStrategy must be set; every caller here sets or checks it first. Disables it, reports
     * a result, empties the pool (creating one if needed) and loads the pending direct ad through
     * a new adapter, whose load listener feeds notifyResult. With no pending ad or no adapter the
     * request ends with no result.
     */
    public final void loadAd(){
        this.cachedStrategy.disable();
        this.hasResult = true;
        AdPool pool = this.adPool;
        if (pool == null) {
            pool = new AdPool(null, config.getPlacementId(),config.getVendorCommonConfig());
            this.adPool = pool;
        }
        pool.clear();

        if (this.pendingAdConfig != null) {
            if (this.adLoader != null) {
                this.adLoader.release();
                this.adLoader = null;
            }

            this.adLoader = BaseAdapter.create(context, this.pendingAdConfig);
            if (this.adLoader == null) {
                this.notifyNoResult();
            } else {
                this.adLoader.setLoadListener(new BaseAdapter.LoadCallback() {
                    @Override
                    public void onLoad(BaseAdapter adapter, List<AdItem> itemList, AdErrorCallback error) {
                        StrategyManager.this.notifyResult(error, itemList);
                    }
                });
                // When the config needs a price, load starts only after a price value arrives; a
                // price error ends the request with that error.
                if (this.adLoader.getConfig().needsPriceQuery()) {
                    this.adLoader.setPriceListener(new AdValueCallback() {
                        @Override
                        public void onValue(double value) {
                            StrategyManager.this.adLoader.load();
                        }

                        @Override
                        public void onError(AdErrorCallback error) {
                            StrategyManager.this.notifyResult(error, (List)null);
                        }
                    });
                    this.adLoader.queryPrice();
                } else {
                    this.adLoader.load();
                }
            }
        } else {
            this.notifyNoResult();
        }
    }
    /**
     * Flag 1 path: with no cached strategy it reports no result, a fallback-only strategy takes
     * the direct ad path, and otherwise the cached strategy is used and a refresh is fetched when
     * the reply asks.
     */
    public final void handleRefreshResponse(AdServerStrategyResponse adServerStrategyResponse,long waterfallTs){
        if (this.cachedStrategy == null) {
            this.notifyNoResult();
        }
        else if (this.cachedStrategy.isFallbackOnly()) {
           loadAd();
        } else {
            // Strategy flag = 1 ,load currently cached strategy,then refresh next time.
            this.cachedStrategy.enable();
            if (adServerStrategyResponse.getRefresh_config() == 1) {
                this.waitTask = new WaterfallConfigRequest(requestConfig.getPlacementId(), this.cachedStrategy.getFormat(), new WaterfallConfigRequest.WaterfallConfigListener() {
                    @Override
                    public void onResult(AdErrorCallback error, JSONArray waterfallArray, String configJson,
                                         JSONArray bidConfigArray) {
                        if (configJson != null) {
                            updateConfigAndCache(configJson);
                        }
                        if (error == null && waterfallArray != null) {
                            updateTimeoutAndWaterfall(waterfallTs, waterfallArray);
                        }
                        notifyNoResult();
                    }
                });
                long remainingTime = -1L;
                int configedTimeout = this.timeout;
                if (configedTimeout > 0) {
                    long costTime = System.currentTimeMillis() - this.requestStartTime;
                    remainingTime = (long) configedTimeout - costTime;
                    if (remainingTime <= 0L) {
                        // Out of time: the pool is rebuilt from cache only if it is missing or
                        // empty, so a filled pool is reported as is.
                        if (this.adPool == null || this.adPool.getWaterfall().isEmpty()) {
                            this.refreshCacheEntry();
                        }

                        this.notifyNoResult();
                        Logger.log("ge-strategy-service time out");
                        return;
                    }
                }

                this.waitTask.fetch((int) remainingTime);
            } else {
                // Same pool rule as the timed-out case above, without any fetch.
                if (this.adPool == null || this.adPool.getWaterfall().isEmpty()) {
                    this.refreshCacheEntry();
                }

                this.notifyNoResult();
            }

        }
    }
}
