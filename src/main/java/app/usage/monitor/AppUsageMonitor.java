/*
 * Runs a repeating app-usage scan on its own HandlerThread while a persisted enable flag is on.
 * Building the instance with the flag set, or calling enable(), reaches requestCheck, which turns
 * isMonitoring on and posts a message. The handler callback runs startMonitoring, which clears
 * queued messages, starts a UsageCallbacks scan unless one is still running, and posts the next
 * check after the configured interval. The scan listener flushes UsageDatabase and drops appLoader
 * when a scan ends. disable() clears isMonitoring, so later messages do nothing, and then resets
 * the scan.
 */
package app.usage.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.remoteconfig.ConfigManager;
import app.common.AppPreferences;
import lib.sdk.device.common.DeviceModule;
import lib.sdk.device.common.utils.DeviceUtils;
import lib.sdk.device.monitor.usage.UsageStatsHelper;
import lib.sdk.device.monitor.usage.data.UsageDatabase;

public class AppUsageMonitor {
    /**
     * Set by requestCheck and cleared by disable; startMonitoring and handleOnSessionStart return
     * early while it is false.
     */
    public final AtomicBoolean isMonitoring = new AtomicBoolean(false);

    public AppUsageMonitor() {
        // Field initializers run before this body, so thread is still null here while callback is
        // already set for the Handler built below.
        if (thread == null) {
            thread = new HandlerThread(AppUsageMonitor.class.getName());
        }

        if (!thread.isAlive()) {
            thread.start();
            handler = new Handler(thread.getLooper(), callback);
        }

        boolean isAppUsageEnable = isAppUsageEnabled();

        String enableInfo = "isAppUsageEnable:" + isAppUsageEnable;
        if (isAppUsageEnable) {
            // The handler exists by this point, so a persisted enabled flag resumes checks as soon
            // as the singleton is built.
            requestCheck();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                UsageStatsHelper.init();
            }
        }).start();

        DeviceModule.initialize();
    }

    public static AppUsageMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The nested holder delays building the monitor, with its thread and first check, until
     * getInstance is first called; class initialization runs that construction once.
     */
    public static class InstanceHolder {
        public static final AppUsageMonitor instance = new AppUsageMonitor();

        public static AppUsageMonitor getInstance() {
            return instance;
        }
    }

    public static boolean isAppUsageEnabled() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getBoolean("AppUsage_Monitor_Enable", false);
    }

    public static void saveAppUsageEnabled(boolean enable) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putBoolean("AppUsage_Monitor_Enable", enable);
    }

    public HandlerThread thread;
    public Handler handler;

    public UsageCallbacks appLoader;
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is not inspected, so any message on this handler triggers a check.
            startMonitoring();
            return true;
        }
    };

    public void enable() {
        saveAppUsageEnabled(true);
        // If monitoring is already on, requestCheck returns without posting, so repeated enable
        // calls queue nothing new.
        requestCheck();
    }

    public final long getMonitorIntervalMillis() {
        int minutes = ConfigManager.getInteger(30,
                "AppUsageMonitor", "MonitorFrequencyInMin");
        // With the default of 30 minutes this gives 30 * 60 * 1000 = 1,800,000 ms; the product is
        // computed in int before it is widened to long.
        return minutes * 60 * 1000;
    }

    /**
     * Unlike requestCheck, this posts a check only when monitoring is already on and never changes
     * the flag.
     */
    public void handleOnSessionStart() {
        String sessionInfo = "handleOnSessionStart:" + isMonitoring;

        if (!isMonitoring.get()) {
            return;
        }

        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(100));
        }
    }

    public final void requestCheck() {
        // Only the call that moves the flag from false to true posts, so concurrent requests start
        // a single check.
        if (!isMonitoring.compareAndSet(false, true)) {
            return;
        }

        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(100));
        }
    }

    public final void startMonitoring() {
        if (!isMonitoring.get()) {
            return;
        }

        // Dropping queued messages keeps at most one pending check: the one posted at the end of
        // this method.
        handler.removeCallbacksAndMessages(null);

        String stateInfo = "isMonitoring:" + isMonitoring;

        // While a scan is running, no new one starts; the next periodic check is still scheduled.
        if (appLoader == null || !appLoader.isRunning()) {
            appLoader = new UsageCallbacks();

            appLoader.addListener(new UsageCallbacks.UsageCallback() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    String failureInfo = "code:" + errorCode + " msg:" + msg;
                    // Clearing appLoader lets the next periodic check start a fresh scan.
                    appLoader = null;
                }

                @Override
                public void onSucceeded(List<HSAppUsageInfo> apps, long totalMobileUsageDataSize) {
                    try {
                        // Flush failures are swallowed so appLoader is still cleared and
                        // onQueryFinished still runs.
                        UsageDatabase.getInstance().flush();
                    } catch (Exception e) {
                    }

                    appLoader = null;

                    DeviceUtils.onQueryFinished();
                }
            });

            appLoader.start(null);
        }
        // Schedule the next periodic check.
        handler.sendEmptyMessageDelayed(100, getMonitorIntervalMillis());
    }

    public final void stopMonitoring() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Resets the current scan; dropping the reference lets the next startMonitoring create a
        // new one.
        if (appLoader != null) {
            appLoader.reset();
            appLoader = null;
        }
    }

    public void disable() {
        // Only a transition from true to false stops the scan and persists the flag, so a second
        // disable call does nothing.
        if (isMonitoring.compareAndSet(true, false)) {
            stopMonitoring();
            saveAppUsageEnabled(false);
        }
    }

}
