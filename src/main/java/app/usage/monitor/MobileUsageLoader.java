/*
 * Runs one mobile-data scan at a time and reports its outcome to registered listeners on their
 * handlers. start2 sets running and scans installed apps on a new thread. It keeps the apps that
 * show mobile traffic, lets UsageDatabase adjust and save them, and ends in dispatchSuccess or
 * dispatchFailure. Both dispatchers clear running first, so at most one outcome is delivered per
 * run; they then copy the listeners and call reset, which clears the listener map and the
 * pending-task list. cancel delivers a failure with code 1 only while a run is active.
 */
package app.usage.monitor;

import android.os.Handler;
import android.util.SparseIntArray;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.sdk.device.common.AppScanner;
import lib.sdk.device.common.task.AsyncJob;
import lib.sdk.device.common.utils.DeviceUtils;
import lib.sdk.device.monitor.usage.UsageStatsHelper;
import lib.sdk.device.monitor.usage.data.UsageDatabase;
import lib.sdk.device.monitor.usage.data.UsageDatabase.UsageExtraInfo;

public class MobileUsageLoader {
    /**
     * Each callback maps to the handler its outcome is posted on; a callback added twice keeps
     * only the latest handler.
     */
    public final Map<UsageCallbacks.UsageCallback, Handler> listeners = new ConcurrentHashMap<>();
    public final List<AsyncJob> pendingTasks = new CopyOnWriteArrayList<>();
    public final AtomicBoolean running = new AtomicBoolean(false);

    public void addListener(UsageCallbacks.UsageCallback subscriber) {
        // Passes no handler, leaving the choice to DeviceUtils.getValidHandler.
        addListenerOn(subscriber, null);
    }

    public void addListenerOn(UsageCallbacks.UsageCallback callback, Handler handler) {
        // Null callbacks are ignored rather than stored.
        if (callback == null) {
            return;
        }

        listeners.put(callback, DeviceUtils.getValidHandler(handler));
    }

    public final void dispatchSuccess(final List<HSAppUsageInfo> apps, final long totalMobileUsageDataSize) {
        // Returns when no run is active or another outcome has already been delivered, so a late
        // success after cancel is dropped.
        if (!running.compareAndSet(true, false)) {
            return;
        }

        // Listeners are cleared before posting, but the copy and each posted runnable hold their
        // callbacks, so delivery still happens.
        final Map<UsageCallbacks.UsageCallback, Handler> targets = new HashMap<>(listeners);
        // running is already false here, so the cancel inside reset finds dispatchFailure a no-op
        // instead of sending a second, failed outcome.
        reset();

        for (final UsageCallbacks.UsageCallback callback : targets.keySet()) {
            Handler handler = targets.get(callback);

            if (handler == null) {
                continue;
            }

            // Callbacks run later on their own handlers, after this method and the scanning thread
            // have moved on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSucceeded(apps, totalMobileUsageDataSize);
                    }
                }
            });
        }
    }

    public final void dispatchFailure(final int errorCode, final String errorMessage) {
        // Same guard as dispatchSuccess; when reached from cancel, this is what delivers the
        // code-1 failure, and only during an active run.
        if (!running.compareAndSet(true, false)) {
            return;
        }

        final Map<UsageCallbacks.UsageCallback, Handler> targets = new HashMap<>(listeners);
        reset();

        for (final UsageCallbacks.UsageCallback callback : targets.keySet()) {
            Handler handler = targets.get(callback);

            if (handler == null) {
                continue;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    public void cancel() {
        // Called first so that listeners still registered receive the cancellation before reset
        // clears them.
        dispatchFailure(1, "Cancelled");

        for (AsyncJob task : pendingTasks) {
            if (task != null) {
                try {
                    // Errors from cancelling are swallowed so the remaining tasks are still
                    // cancelled and the list is still cleared.
                    task.cancel(true);
                } catch (Exception e) {
                    String errorInfo = "err:" + e.getMessage();
                }
            }
        }

        pendingTasks.clear();
    }

    public boolean isRunning() {
        return running.get();
    }

    public void reset() {
        // Order matters: cancel must still see the listeners in order to notify them, so they are
        // cleared afterwards.
        cancel();
        listeners.clear();
    }

    public void start2(final HSAppFilter filter, final UsageExtraInfo usageExtraInfo) {
        String runningInfo = "isRunning:" + running;

        // A second call during a run is ignored; listeners already added receive that run's single
        // outcome.
        if (!running.compareAndSet(false, true)) {
            return;
        }

        pendingTasks.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<HSAppUsageInfo> apps;
                    final List<HSAppUsageInfo> detectedApps = new ArrayList<>();
                    apps = AppScanner.scanInstalledApps(HSAppUsageInfo.class, filter);
                    final int totalApps = apps.size();
                    String appCountInfo = "total installed AppCount:" + totalApps;

                    // No installed apps ends the run as a success with an empty list and a zero
                    // total.
                    if (totalApps == 0) {
                        dispatchSuccess(detectedApps, 0);
                        return;
                    }

                    UsageStatsHelper.refreshTrafficStats();

                    final List<HSAppUsageInfo> firstLaunchApps = new ArrayList<>();

                    for (HSAppUsageInfo appInfo : apps) {
                        // Only apps with positive mobile bytes are kept; the raw value is stored
                        // before any database adjustment.
                        long trafficData = UsageStatsHelper.getMobileTrafficBytes(appInfo.getPackageName());

                        if (trafficData > 0) {
                            appInfo.setTrafficAbsData(trafficData);

                            // Both lists hold the same objects, so UsageDatabase's changes to
                            // firstLaunchApps also show in detectedApps.
                            if (!usageExtraInfo.isFirstLaunch) {
                                firstLaunchApps.add(appInfo);
                            }

                            detectedApps.add(appInfo);
                        }
                    }

                    String loadInfo = "load from XTguid succeed:" + detectedApps.size()
                            + " usageExtraInfo.isFirstLaunch:" + usageExtraInfo.isFirstLaunch;

                    // Runs only when the extra info is marked not first launch and mobile only; a
                    // failure here is ignored and the unadjusted values are used.
                    if (!usageExtraInfo.isFirstLaunch && usageExtraInfo.isMobileOnly) {
                        try {
                            UsageDatabase.getInstance().calculateTrafficData(firstLaunchApps);
                        } catch (Exception e) {
                        }
                    }

                    String dbInfo = "calTrafficData from db succeed:" + firstLaunchApps.size();

                    long totalMobileUsageDataSize = 0;

                    // Sums over every scanned app, not only the detected ones, and before the
                    // per-uid split below, so the total can differ from the sum of the delivered
                    // values.
                    for (HSAppUsageInfo usageInfo : apps) {
                        totalMobileUsageDataSize += usageInfo.getTrafficData();
                    }

                    String successInfo = "App Mobile Usage Monitor onSucceeded:" + detectedApps.size();

                    try {
                        // Apps sharing a uid split that uid's traffic evenly.
                        SparseIntArray activeUids = UsageStatsHelper.countAppsPerUid(detectedApps);

                        for (HSAppUsageInfo usageInfo : detectedApps) {
                            // For example, an app holding 900 bytes whose uid is counted for three
                            // detected apps keeps 300. An exception anywhere in this block, such
                            // as a zero count, skips the save, but the success is still
                            // dispatched.
                            usageInfo.setTrafficData(usageInfo.getTrafficData() / activeUids.get(usageInfo.getUid()));
                        }

                        UsageDatabase.getInstance().saveUsage(detectedApps, usageExtraInfo);
                    } catch (Exception e) {
                    }

                    dispatchSuccess(detectedApps, totalMobileUsageDataSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other exception, including one from the scanner or from a null
                    // usageExtraInfo once an app has traffic, ends the run with failure code 4 and
                    // the exception message.
                    dispatchFailure(4, e.getMessage());
                    String exceptionInfo = "AppMobile UsageMonitor Exception:" + e.getMessage();
                }
            }
        }).start();
    }

}
