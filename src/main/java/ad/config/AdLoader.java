/*
 * Drives one ad load for a placement. load checks its inputs on the loader's Handler, hands out
 * ads the placement already holds, then starts the placement's own load, and when standby is on it
 * sets a delayed code 25 result. Later ads come in through loadMore and postAppendAds, and each
 * batch passes through addAds, which lowers count and gives the batch to the listener. The first
 * deliverResult ends the load: it runs applyFallback and calls onFailed, with null when no error
 * is left. reset then sets cancelled, so every later delivery returns at once, and it drops the
 * queued Handler work.
 */
package ad.config;

import android.content.Context;
import android.os.Handler;

import ads.core.AdManager;
import ad.report.AdErrorCallback;
import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.Logger;
import app.riskcontrol.RiskControlManager;
import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.tracking.AdTrackingUtils;
import sdk.ads.core.nativeads.ActivityWhitelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdLoader {
    public LoadListener listener;
    public AdRequest placement;
    public String placementName;
    public Handler handler;
    /**
     * Ads the listener still wants. addAds lowers it for each batch on the Handler thread. It can
     * go below zero if a batch is larger than what was asked, and the <= 0 checks treat that as
     * filled.
     */
    public int count;
    /**
     * Set by reset. It is volatile so that threads other than the Handler's see that the load is
     * over.
     */
    public volatile boolean cancelled;
    /**
     * Ads still to be asked of the placement by loadMore. It is set to count once the cached ads
     * are handed out. loadMore lowers it before the matching batch reaches addAds, so for a while
     * it can differ from count.
     */
    public volatile int remaining;
    public boolean loading;
    /**
     * When above zero, load posts a code 4 result after this many milliseconds, and isValidResult
     * keeps code 4 out of the fallback.
     */
    public int filledCount = 0;
    // 有值则表示需要计算广告加载的耗时
    public long startTime = -1L;
    public Context context = AppContext.getContext();

    public interface LoadListener {
        /**
         * 加载成功
         *
         * @param loader 广告加载器
         * @param ads    广告列表
         */
        void onSuccess(AdLoader loader, List<AdItem> ads);

        /**
         * @param loader  广告加载器
         * @param failure 失败原因，可能为空
         */
        void onFailed(AdLoader loader, AdErrorCallback failure);
    }

    public AdLoader(String placementName) {
        this.placementName = placementName;
    }

    /**
     * Takes up to remaining ads from the placement, lowers remaining at once and queues the batch
     * for the Handler. Example: remaining 3 with two ads returned leaves remaining 1, which is
     * also the return value. An empty batch changes nothing and posts nothing.
     */
    public int loadMore() {
        List<AdItem> ads = getPlacement().requestAds(remaining, isAppendEnabled(), placementName);
        int left = remaining -= ads.size();
        if (ads.size() != 0) {
            postAppendAds(ads);
        }
        return left;
    }

    /**
     * Tries to fill the still-missing count before a failure is reported. It returns the error
     * that remains, or null once a fill step clears it. Only errors that pass isValidResult get
     * in, and nothing happens once count is zero.
     */
    public final AdErrorCallback applyFallback(AdErrorCallback errorCallback) {
        if (isValidResult(errorCallback)) {
            // 请求失败后处理兜底方案
            if (count > 0) {
                List<AdItem> fallbackAds = new ArrayList<>();
                // For code 27, count ads from createFakeAd are handed over and the error is
                // dropped. addAds lowers count, so the steps below ask only for what is still
                // missing.
                if (errorCallback.getCode() == 27) {
                    // Fake
                    for (int i = 0; i < count; i++) {
                        fallbackAds.add(createFakeAd());
                    }
                    addAds(fallbackAds);
                    fallbackAds.clear();
                    errorCallback = null;
                }

                if (getPlacement() != null && canLoadFromNetwork()) {
                    // 向network端的广告请求申请补偿
                    AdRequest wlListRequest = ActivityWhitelist.getInstance().getFallbackRequest();
                    // Asks the whitelist's fallback request for count ads, using the same
                    // de-duplicate flag as the placement. An empty reply is ignored by addAds, and
                    // only code 25 is cleared afterwards.
                    List<AdItem> nwkAds = wlListRequest.requestAds(count, isAppendEnabled(), placementName);
                    fallbackAds.addAll(nwkAds);
                    addAds(fallbackAds);
                    fallbackAds.clear();

                    // 补偿后不再回调 25 错误
                    if (errorCallback != null && errorCallback.getCode() == 25) {
                        errorCallback = null;
                    }
                }
                // In this test mode any gap that is left is filled with fake ads, and no error is
                // reported.
                if (AdManager.getInstance().isTestMode("fake_when_no_fill")) {
                    for (int i = 0; i < count; i++) {
                        fallbackAds.add(createFakeAd());
                    }
                    addAds(fallbackAds);
                    errorCallback = null;
                }
            }
        }

        return errorCallback;
    }

    /**
     * @param errorCallback 出错cb
     * @param shouldRecord  是否需要记录错误打点信息
     */
    public final void deliverResult(final AdErrorCallback errorCallback, boolean shouldRecord) {
        // Once reset has run, later results such as a delayed code 25 or code 4 post are ignored,
        // so the listener hears only one outcome.
        if (cancelled) {
            return;
        }
        if (listener != null) {
            // A null error, or one with code 1, 2 or 4, comes back from applyFallback unchanged.
            AdErrorCallback realError = applyFallback(errorCallback);
            listener.onFailed(this, realError);
            // Only a real failure with shouldRecord set is tracked. startTime is cleared
            // afterwards so the elapsed time is counted once.
            if (realError != null && shouldRecord) {
                reportFailureEvent(realError);
                startTime = -1;
            }
        }
        // Runs even without a listener, so in every case the placement is told and the Handler
        // queue is cleared.
        reset();
    }

    /**
     * Reports a cancel only for a load that is still open, then ends it and removes it from
     * AdManager's pending tasks.
     */
    public void release() {
        if (!cancelled) {
            reportCancelEvent();
        }
        reset();
        AdManager.getInstance().removePendingTask(this);
    }

    public abstract AdItem createFakeAd();

    /**
     * Delivery always goes through the Handler, so results arrive on the loader's thread and reset
     * can still drop them by clearing its queue.
     */
    public final void postDelayedResult(final AdErrorCallback error, long delayMillis, boolean shouldRecord) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliverResult(error, shouldRecord);
            }
        }, delayMillis);
    }

    /**
     * Ends the load: later deliveries and listener calls stop, the placement field (not
     * getPlacement) is told, and every queued Runnable is dropped. That includes the standby timer
     * and any ad batches not yet posted. Ads that reach addAds after this are cached in the
     * placement instead.
     */
    public final void reset() {
        listener = null;
        cancelled = true;
        if (placement != null) {
            placement.onLoaderReleased(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onFailed(AdErrorCallback failure) {
        // Failures go through the Handler with no delay, and only code 20 is tracked as a failure
        // event.
        postDelayedResult(failure, 0, failure.getCode() == 20);
    }

    public abstract AdRequest getPlacement();

    /**
     * 广告失败后，有一些失败的情况不算广告加载失败（后续会有fallback处理）
     *
     * @param callback 广告错误回调
     * @return true 表示需要进行兜底处理
     */
    public final boolean isValidResult(AdErrorCallback callback) {
        if (callback != null) {
            switch (callback.getCode()) {
                // Codes 1, 2 and 4 are the ones load raises itself: for a missing listener or a
                // count of zero or less, for no placement, and for filledCount. These skip the
                // fallback.
                case 2:
                case 4:
                case 1:
                    return false;
                default:
                    return true;
            }
        }
        // A null callback also skips the fallback.
        return false;
    }

    /**
     * Runs at most once per instance while loading is set. After the AdManager gate, all checks
     * and the first fill run in one Runnable on the Handler. The Handler is created on the calling
     * thread, which therefore needs a Looper.
     */
    public void load(final int count, LoadListener listener) {
        if (loading) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        AdManager manager = AdManager.getInstance();

        // When AdManager refuses the load, loading stays false and neither count nor the listener
        // is stored.
        if (!manager.queueLoad(this, count, listener)) {
            return;
        }
        loading = true;
        this.count = count;
        this.listener = listener;

        handler.post(new Runnable() {
            @Override
            public void run() {
                reportLoadEvent(count);
                startTime = System.currentTimeMillis();
                List<AdItem> ads;
                if (filledCount > 0) {
                    postDelayedResult(AdErrors.createErrorForCode(4), filledCount, true);
                }
                // With debug logging on, a missing listener or a count of zero or less throws.
                // Otherwise the load ends with code 1.
                if (AdLoader.this.listener == null || count <= 0) {
                    if (Logger.isDebugEnabled()) {
                        String info = AdLoader.this.listener == null ? "listener is null" : "count <= 0";
                        Logger.logDebug("AcdAd-Test", info);
                        throw new AssertionError(info);
                    }
                    AdErrorCallback error = AdErrors.createErrorForCode(1);
                    deliverResult(error, true);
                    return;
                }

                // 检查广告广告位初始化状态
                if (getPlacement() == null) {
                    deliverResult(AdErrors.createErrorForCode(2), true);
                    return;
                }

                // Each gate from here on ends the load with its own code and records it.
                if (!RiskControlManager.getInstance().isAllowed()) {
                    deliverResult(AdErrors.createErrorForCode(32), true);
                    return;
                }

                AdManager adManager = AdManager.getInstance();
                AdErrorCallback error;
                if (adManager.isTestMode("all_no_fill")) {
                    error = AdErrors.createErrorForCode(26);
                    deliverResult(error, true);
                    return;
                }

                if (adManager.isTestMode("all_fake")) {
                    error = AdErrors.createErrorForCode(27);
                    deliverResult(error, true);
                    return;
                }

                // Cached ads go out first. Example: count 5 with 3 cached ads leaves count 2, and
                // remaining 2 for the placement's own load.
                ads = getPlacement().requestAds(count, isAppendEnabled(), placementName);
                addAds(ads);
                if (AdLoader.this.count <= 0) {
                    // Fully served from the cache: the listener gets onFailed with null, and the
                    // load ends.
                    deliverResult(null, true);
                    return;
                } else {
                    remaining = AdLoader.this.count;
                }

                AdRequest manager = getPlacement();
                // remaining is set before this call, so it holds the missing count when startLoad
                // runs.
                manager.startLoad(context, AdLoader.this);
                // 启用备用广告时，延时投递 25 错误以触发补偿
                if (canLoadFromNetwork()) {
                    // The standby wait is the delay in milliseconds. If the timer fires before
                    // reset, code 25 lets applyFallback fill the rest from the fallback request.
                    postDelayedResult(AdErrors.createErrorForCode(25),
                            getPlacement().getConfig().getStandbyConfig().getLoadWaitTimeInMillisecond(), true);
                }
            }
        });
    }

    /**
     * True only when the placement's standby config is enabled and the whitelist has a fallback
     * request. getPlacement must not be null here.
     */
    public final boolean canLoadFromNetwork() {
        return getPlacement().getConfig().getStandbyConfig().isEnabled() &&
                ActivityWhitelist.getInstance().getFallbackRequest() != null;
    }

    public final void reportCancelEvent() {
        Map<String, String> param = new HashMap<>();
        param.put("placement_name", placementName);
        AdTrackingUtils.report("ad_load_cancel", param, count);
    }

    /**
     * Tracks the failure with count as the number still missing. The elapsed time runs from the
     * start of load, or is invalid_time when startTime is -1.
     */
    public final void reportFailureEvent(AdErrorCallback error) {
        String elapsedTime;
        if (startTime == -1L) {
            elapsedTime = "invalid_time";
        } else {
            elapsedTime = AdTrackingUtils.formatElapsed(System.currentTimeMillis() - startTime);
        }
        Map<String, String> param = new HashMap<>();
        param.put("placement_name", placementName);
        param.put("reason", AdErrors.formatError(error));
        param.put("elapsed_time", elapsedTime);
        AdTrackingUtils.report("ad_load_failed", param, count);

        AdEventReporter.logRequest(placementName, error, -1);
    }

    public final void reportLoadEvent(int count) {
        Map<String, String> param = new HashMap<>();
        param.put("placement_name", placementName);
        AdTrackingUtils.report("ad_load", param, count);
    }

    /**
     * The elapsed time is real only for the first batch. addAds sets startTime to -1 after each
     * report, so later batches report invalid_time.
     */
    public final void reportSuccessEvent(List<AdItem> ads) {
        String elapsedTime;
        if (startTime == -1L) {
            elapsedTime = "invalid_time";
        } else {
            elapsedTime = AdTrackingUtils.formatElapsed(System.currentTimeMillis() - startTime);
        }
        Map<String, String> param = new HashMap<>();
        param.put("placement_name", placementName);
        param.put("elapsed_time", elapsedTime);
        AdTrackingUtils.report("ad_load_success", param, ads.size());
    }

    /**
     * The placement's de-duplicate flag, passed on to every requestAds call. It is false when
     * there is no placement.
     */
    public boolean isAppendEnabled() {
        return getPlacement() != null && getPlacement().getConfig().isLoaderDeDuplicate();
    }

    public final void postAppendAds(final List<AdItem> ads) {
        // 在 Loader 的 Handler 上添加广告，此时不回调错误打点
        handler.post(new Runnable() {
            @Override
            public void run() {
                addAds(ads);
                // Ends the load once the listener has all it asked for. Nothing is tracked, since
                // null carries no error.
                if (count <= 0) {
                    deliverResult(null, false);
                }
            }
        });
    }

    /**
     * 添加广告数据
     *
     * @param ads 广告列表
     */
    public final void addAds(List<AdItem> ads) {
        // Null or empty lists are ignored, so nothing is reported for an empty batch.
        if (ads != null && !ads.isEmpty()) {
            // After reset, or without a listener, the ads are not lost: they go back into the
            // placement's cache.
            if (listener == null || cancelled) {
                getPlacement().cacheAds(ads);
            } else {
                reportSuccessEvent(ads);
                // 每次获取一批广告后计算耗时
                startTime = -1;
                count -= ads.size();
                listener.onSuccess(this, ads);
            }
        }
    }
}
