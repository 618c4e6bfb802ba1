/*
 * Process-wide entry point for app usage data: a lazily created singleton that either asks a
 * content provider for a total usage figure or starts a UsageQueryTask for per-app usage. Both
 * query methods are synchronized on the manager, and starting a query cancels one still running,
 * so at most one task is live. setFilter replaces the filter reference that each later query
 * receives when it starts.
 */
package com.tormerio.device.monitor.usage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import app.provider.ProviderCaller;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.common.utils.CommonHelper;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;
import com.tormerio.device.monitor.usage.query.UsageQueryTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HSAppUsageInfoManager {

    private UsageQueryTask query;
    private HSAppFilter filter = new HSAppFilter();

    private HSAppUsageInfoManager() {
    }

    public static HSAppUsageInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends the range in a Bundle to AppUsageProvider under the GET_MOBILE_USAGE_TOTAL method and
     * reads the answer under the same key; a null reply, or a reply without that key, gives 0. The
     * provider call runs on the caller's thread.
     */
    public long getTotalUsage(long startTime, long endTime) {
        Bundle extra = new Bundle();
        extra.putLong("startTime", startTime);
        extra.putLong("endTime", endTime);
        Bundle out = ProviderCaller.call(
                CommonHelper.getContentUri(AppUsageProvider.class),
                "GET_MOBILE_USAGE_TOTAL",
                null,
                extra);
        if (out == null) {
            return 0;
        }
        return out.getLong("GET_MOBILE_USAGE_TOTAL");
    }

    public void setFilter(@Nullable HSAppFilter filter) {
        // Null installs a fresh default filter, so a query never starts with a null filter.
        this.filter = filter == null ? new HSAppFilter() : filter;
    }

    public synchronized void queryUsageInfo(UsageInfoCallback callback) {
        // Includes current usage and passes no handler; how a null handler is handled is up to
        // UsageQueryTask.
        startQuery(true, callback, null);
    }

    public synchronized void startQuery(boolean includeCurrent, UsageInfoCallback callback, Handler callbackHandler) {
        // A finished query is just replaced; a running one is cancelled before the new task takes
        // its place.
        if (query != null && query.isRunning()) {
            query.cancel();
        }
        query = new UsageQueryTask();
        query.setCallback(callback,callbackHandler);
        query.start(includeCurrent, filter);
    }

    public interface UsageInfoCallback {
        void onFailure(@FailCode int reason, String appTag);

        void onSuccess(List<HSAppUsageInfo> appUsageInfoList);
    }

    public interface TotalUsageCallback {
        void onTotalUsage(long totalMillis);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FailCode {
    }

    /**
     * The holder class loads on the first getInstance call, so class initialisation creates the
     * instance lazily and exactly once, even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final HSAppUsageInfoManager INSTANCE = new HSAppUsageInfoManager();
    }
}
