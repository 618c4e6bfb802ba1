/*
 * Measures foreground time: lifecycle callbacks start a worker HandlerThread on foreground, and a
 * repeating tick logs the uptime elapsed since the last record as a user_engagement value. Going
 * to the background stops the ticks, frees the thread and logs the last partial slice. The tick
 * and endEngagement share running, handler and lastEngagementTime under the tracker's monitor.
 */
package app.analytics.tracker;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.analytics.Analytics;
import app.analytics.AnalyticsDelegate;
import app.analytics.device.DeviceInfo;
import app.common.AppPreferences;

import java.util.concurrent.TimeUnit;

/**
 * user_engagement event
 * 自动统计用户在线时间
 * 间隔有设置参数
 */
public class UserEngagementTracker {
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (UserEngagementTracker.this) {
                // endEngagement holds the same lock, so a tick that waited on it sees running
                // false and stops.
                if (!running) {
                    return;
                }

                //用户不同意隐私策略不转存
                if (!AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
                    // Returns without rescheduling, so ticks stay stopped until the next
                    // foreground event.
                    return;
                }

                recordEngagementTime();

                if (handler != null) {
                    handler.postDelayed(this, getIntervalMillis());
                }
            }
        }
    };

    public HandlerThread worker;
    public Handler handler;
    public boolean running = false;

    public volatile long lastEngagementTime;

    public final long getIntervalMillis() {
        // For example, 60 seconds gives 60000 ms between ticks.
        long intervalSeconds = DeviceInfo.getEngagementIntervalSeconds();
        return TimeUnit.SECONDS.toMillis(intervalSeconds);
    }

    public final void ensureWorkerThread() {
        // An existing worker is reused, so repeated foreground calls do not start extra threads.
        if (worker == null) {
            worker = new HandlerThread("UserEngagement");
            worker.start();

            handler = new Handler(worker.getLooper());
        }
    }

    public final void warnIfNotRunning() {
        if (!running) {
            AnalyticsDelegate.setUserName("UserEngagementEvent: isRunning should not be false when stop!!!");
        }
    }

    //返回当前系统开机到现在的时长，除掉深度睡眠
    public final long currentUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public final void releaseWorkerThread() {
        // Pending ticks are removed before the looper quits; afterwards handler is null, which the
        // tick checks.
        handler.removeCallbacks(tickRunnable);
        worker.quit();
        worker = null;
        handler = null;
    }

    public void registerLifecycleCallbacks(Application application) {
        ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacks.ActivityListener() {
                    @Override
                    public void onForeground() {
                        beginEngagement();
                    }

                    @Override
                    public void onBackground() {
                        endEngagement();
                    }
                });
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Example: last 10000, now 70500 gives 60500 ms, logged as 60500.
     */
    public final void recordEngagementTime() {
        long currentTime = currentUptimeMillis();
        long millis = currentTime - lastEngagementTime;

        Analytics.logValuedEvent("user_engagement", "engagement_time_msec", millis);

        // Moving the baseline keeps consecutive slices from overlapping.
        lastEngagementTime = currentTime;
    }

    public final void beginEngagement() {
        ensureWorkerThread();

        running = true;
        lastEngagementTime = currentUptimeMillis();

        // Clearing first keeps a repeated foreground event from queuing a second tick.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, getIntervalMillis());
    }

    public final synchronized void endEngagement() {
        warnIfNotRunning();

        running = false;
        releaseWorkerThread();

        // Logs the remainder after the last tick, e.g. a last tick at 120000 and background at
        // 150000 logs 30000.
        recordEngagementTime();
    }
}
