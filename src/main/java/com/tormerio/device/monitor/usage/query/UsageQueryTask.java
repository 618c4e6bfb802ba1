package com.tormerio.device.monitor.usage.query;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;

import com.superapps.util.Threads;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.common.utils.HandlerUtils;
import com.tormerio.device.monitor.usage.HSAppUsageInfoManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Reads the apps' foreground time from the platform's usage stats on a background thread: today
 * so far when the current day is included, else yesterday; longest use first.
 */
public class UsageQueryTask {
    /** The platform's usage stats could not be read (no usage access, or no service). */
    public static final int FAIL_USAGE_STATS_UNAVAILABLE = 1;

    private volatile boolean running;
    private volatile boolean cancelled;
    private HSAppUsageInfoManager.UsageInfoCallback callback;
    private Handler handler;

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
        running = false;
    }

    public void setCallback(HSAppUsageInfoManager.UsageInfoCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = HandlerUtils.getHandler(handler);
    }

    public void start(final boolean includeCurrent, final HSAppFilter filter) {
        running = true;
        Threads.execute(new Runnable() {
            @Override
            public void run() {
                List<HSAppUsageInfo> result = null;
                try {
                    result = query(includeCurrent, filter);
                } catch (RuntimeException e) {
                    result = null;
                }
                final List<HSAppUsageInfo> list = result;
                running = false;
                if (cancelled || callback == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            callback.onFailure(FAIL_USAGE_STATS_UNAVAILABLE, "UsageStats");
                        } else {
                            callback.onSuccess(list);
                        }
                    }
                });
            }
        });
    }

    private static List<HSAppUsageInfo> query(boolean includeCurrent, HSAppFilter filter) {
        UsageStatsManager manager = (UsageStatsManager) HSApplication.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        long end = includeCurrent ? System.currentTimeMillis() : dayStart.getTimeInMillis();
        long begin = includeCurrent ? dayStart.getTimeInMillis() : end - 24 * 60 * 60 * 1000L;

        List<HSAppUsageInfo> list = new ArrayList<>();
        for (Map.Entry<String, UsageStats> entry : manager.queryAndAggregateUsageStats(begin, end).entrySet()) {
            UsageStats stats = entry.getValue();
            if (stats.getTotalTimeInForeground() > 0 && (filter == null || filter.accept(entry.getKey()))) {
                list.add(new HSAppUsageInfo(entry.getKey(), stats.getTotalTimeInForeground(), stats.getLastTimeUsed()));
            }
        }
        Collections.sort(list, new Comparator<HSAppUsageInfo>() {
            @Override
            public int compare(HSAppUsageInfo a, HSAppUsageInfo b) {
                return Long.compare(b.getForegroundTime(), a.getForegroundTime());
            }
        });
        return list;
    }
}
