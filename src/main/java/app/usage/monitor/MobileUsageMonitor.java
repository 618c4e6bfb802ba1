/*
 * Watches mobile data use per app and turns the results into in-app broadcasts, one for background
 * data use and one for a monthly data threshold. Messages on a private HandlerThread carry a
 * UsageExtraInfo snapshot of the background and mobile-only state, and each one runs
 * startUsageQuery, which starts a MobileUsageLoader unless one is running. On success the listener
 * may broadcast a data-steal alert, then runs checkThreshold. checkThreshold compares usage since
 * the billing-period start with the stored threshold and either broadcasts an alert or re-posts a
 * query a minute later. screenReceiver refreshes isBackground and isMobileOnly on screen and
 * connectivity events and posts a query when they change.
 */
package app.usage.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.remoteconfig.ConfigManager;
import app.analytics3.Analytics;
import app.common.AppPreferences;
import lib.sdk.device.common.SharedHandlerThread;
import lib.sdk.device.common.utils.DeviceUtils;
import lib.sdk.device.common.utils.PackageUtils;
import lib.sdk.device.monitor.usage.MobileDataStats;
import lib.sdk.device.monitor.usage.UsageStatsHelper;
import lib.sdk.device.monitor.usage.data.UsageDatabase;
import lib.sdk.device.monitor.usage.data.UsageDatabase.UsageExtraInfo;

public class MobileUsageMonitor {
    /**
     * Set by postUsageMessage and cleared by stopMonitoring; startUsageQuery, resumeMonitoring and
     * screenReceiver all return or skip their work while it is false.
     */
    public final AtomicBoolean isMonitoring = new AtomicBoolean(false);

    /**
     * State as last read by the constructor or by screenReceiver; each posted query gets a copy of
     * both flags taken at posting time.
     */
    public boolean isMobileOnly = false;
    public boolean isBackground = false;
    /**
     * True until the first query actually starts a loader; that query's UsageExtraInfo is the only
     * one marked first launch.
     */
    public boolean isFirstLaunch = true;

    public HandlerThread workerThread;
    public Handler handler;
    public MobileUsageLoader loader;

    public static MobileUsageMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Building the singleton registers the receiver and may post a query, on the first
         * getInstance call.
         */
        public static final MobileUsageMonitor instance = new MobileUsageMonitor();

        public static MobileUsageMonitor getInstance() {
            return instance;
        }
    }

    public MobileUsageMonitor() {
        // Initial snapshot; screenReceiver keeps both flags up to date afterwards.
        isMobileOnly = DeviceUtils.isMobileDataConnected();
        isBackground = !DeviceUtils.isAppInForeground();

        if (workerThread == null) {
            workerThread = new HandlerThread(MobileUsageMonitor.class.getName());
        }

        if (!workerThread.isAlive()) {
            workerThread.start();
            handler = new Handler(workerThread.getLooper(), messageCallback);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Events are delivered on the shared handler thread's looper rather than on this monitor's
        // worker thread.
        HSApplication.getContext().registerReceiver(screenReceiver, filter, null,
                new Handler(SharedHandlerThread.getInstance().getLooper()));

        boolean isMobileUsageEnable = MobileUsageMonitor.this.readMonitorEnabled();
        String enableInfo = "isMobileUsageEnable:" + isMobileUsageEnable;

        if (isMobileUsageEnable) {
            // The handler exists by this point, so a persisted enabled flag starts querying at
            // construction.
            postUsageMessage();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                UsageStatsHelper.init();
            }
        }).start();
    }

    public void setDataStealEnabled(boolean enable) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putBoolean("MobileUsage_Data_Steal_Enable", enable);

        // Monitoring is turned on whichever value is stored; the flag only gates the steal check
        // in the query listener.
        startMonitoring();
    }

    public final synchronized void saveThresholdStartTime(long startTime) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putLong("MobileDataThresholdStartTime", startTime);

    }

    public final void saveMonitorEnabled(boolean enable) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putBoolean("MobileUsage_Monitor_Enable", enable);
    }

    public final void saveThresholdEnabled(boolean enable) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putBoolean("MobileUsage_Threshold_Enable", enable);
    }

    public synchronized void setThreshold(int startDateInMonth, long thresholdBytes) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putInt("MobileDataThresholdDateInMonth", startDateInMonth);
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putLong("MobileDataThresholdBytes", thresholdBytes);

        // The saved start is the current period's start, so usage is counted from there. For
        // example, with day 15 set on the 20th, counting starts at 00:00 on the 15th of this
        // month.
        saveThresholdStartTime(calcThresholdStartTime(startDateInMonth));
        saveThresholdEnabled(true);
        // A query must run and succeed, because checkThreshold is called only from the query's
        // success listener.
        startMonitoring();
    }

    public synchronized void startMonitoring() {
        // The enable flag is persisted even when monitoring is already on and no message gets
        // posted.
        saveMonitorEnabled(true);
        postUsageMessage();
    }

    public final synchronized void postUsageMessage() {
        // Only the first call after monitoring was off posts; later calls return until
        // stopMonitoring clears the flag.
        if (!isMonitoring.compareAndSet(false, true)) {
            return;
        }

        if (handler != null) {
            // The message carries the background and mobile-only state as of now, not as of when
            // it is handled.
            handler.sendMessage(handler.obtainMessage(100, new UsageExtraInfo(isBackground, isMobileOnly)));
        }
    }

    public synchronized void clearThreshold() {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putLong("MobileDataThresholdBytes", 0L);
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putInt("MobileDataThresholdDateInMonth", -1);
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putInt("MobileDataThresholdStartTime", -1);

        saveThresholdEnabled(false);
    }

    public synchronized void stopMonitoring() {
        if (isMonitoring.compareAndSet(true, false)) {
            // Clears queued messages and cancels the loader; if it is running, this delivers a
            // code-1 failure to its listener.
            stopUsageQuery();
            saveMonitorEnabled(false);
        }
    }

    // Start of the current billing period: the given day of this month, or of last month if that is still ahead.
    public final long calcThresholdStartTime(int startDateInMonth) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        // Days past the month's end clamp to its last day; for example, day 31 in a 30-day month
        // becomes the 30th.
        startCalendar.set(Calendar.DATE, Math.min(startDateInMonth, startCalendar.getActualMaximum(Calendar.DATE)));

        // Example: on 30 March with day 31, 31 March is still ahead, so the month steps back;
        // Calendar lands on the last day of February, and the date is re-clamped to that month's
        // maximum.
        if (startCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            startCalendar.add(Calendar.MONTH, -1);
            startCalendar.set(Calendar.DATE, Math.min(startDateInMonth, startCalendar.getActualMaximum(Calendar.DATE)));
        }

        return startCalendar.getTimeInMillis();
    }

    // Start of the next billing period: the given day of this month, or of next month if that has passed.
    public final long calcThresholdEndTime(int startDateInMonth) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.DATE, Math.min(startDateInMonth, endCalendar.getActualMaximum(Calendar.DATE)));

        // The day itself is used only while it is still ahead. For example, with day 15 on the
        // 15th at noon, midnight has already passed, so the result is 00:00 on the 15th of next
        // month.
        if (endCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            endCalendar.add(Calendar.MONTH, 1);
            endCalendar.set(Calendar.DATE, Math.min(startDateInMonth, endCalendar.getActualMaximum(Calendar.DATE)));
        }

        return endCalendar.getTimeInMillis();
    }

    public final synchronized void checkThreshold() {
        int startDateInMonth = getThresholdDateInMonth();
        long thresholdBytes = getThresholdBytes();

        String thresholdInfo = "checkThreshold.startDateInMonth:" + startDateInMonth + " thresholdBytes:" + thresholdBytes;

        // Both the cleared values (0 bytes, day -1) and the unset defaults fail this guard.
        if (startDateInMonth > 0 && thresholdBytes > 0) {
            long thresholdStartTime = calcThresholdStartTime(startDateInMonth);
            // After an alert the saved start is moved to the next period's start, which wins over
            // the computed start, so the same period sends no second alert.
            long curStartTime = Math.max(getSavedThresholdStartTime(), thresholdStartTime);
            String startTimeInfo = "checkThreshold.curStartTime:" + curStartTime + " now:" + System.currentTimeMillis();

            // A start that lies in the future, as set after an alert, skips the check until that
            // period begins.
            if (curStartTime < System.currentTimeMillis()) {
                long mobileUsageSize = MobileDataStats.getInstance().getUsageBytes(curStartTime, System.currentTimeMillis());
                String usageInfo = "checkThreshold.mobileUsageSize:" + mobileUsageSize + " thresholdBytes:" + thresholdBytes;

                if (mobileUsageSize >= thresholdBytes) {
                    String broadcastInfo = "checkThreshold.SendBroadcast: BROADCAST_ACTION_MOBILE_DATA_THRESHOLD:" + mobileUsageSize;

                    Intent intent = new Intent(BROADCAST_ACTION_MOBILE_DATA_THRESHOLD);
                    intent.putExtra(EXTRA_THRESHOLD, mobileUsageSize);
                    // setPackage limits delivery to receivers in this app's package.
                    intent.setPackage(HSApplication.getContext().getPackageName());
                    HSApplication.getContext().sendBroadcast(intent);

                    // Moves the saved start to the beginning of the next period, which suppresses
                    // further alerts until then.
                    saveThresholdStartTime(calcThresholdEndTime(startDateInMonth));
                } else {
                    // The config value is in MB; the default of 10 gives 10 * 1024 * 1024 =
                    // 10,485,760 bytes.
                    long highFrequencyAbsoluteValueMB = ConfigManager.getInteger(10,
                            "Application", "Modules", "ThievesAndMonitor",
                            "DataMonitor", "HighFrequencyAbsoluteValueMB") * 1024 * 1024;
                    long thresholdBytesByUser = thresholdBytes;
                    long thresholdCriticalValue = highFrequencyAbsoluteValueMB;

                    if (thresholdBytesByUser > highFrequencyAbsoluteValueMB) {
                        // Example: a 1 GiB threshold of 1,073,741,824 bytes gives a critical value
                        // of about 966,367,641 bytes; thresholds at or below the MB-based value
                        // keep that value.
                        thresholdCriticalValue = (long) (thresholdBytesByUser * 0.9f);
                    }

                    String criticalValueInfo = "checkThreshold.highFrequencyAbsoluteValueMB:" + highFrequencyAbsoluteValueMB +
                            " thresholdBytesByUser:" + thresholdBytesByUser + " thresholdCriticalValue:" + thresholdCriticalValue;
                    // Close to the threshold: check again after a minute.
                    if (mobileUsageSize >= thresholdCriticalValue) {
                        String frequencyInfo = "checkThreshold.detectFrequencySecond:" + (long) (ConfigManager.getInteger(60,
                                "Application", "Modules", "ThievesAndMonitor",
                                "DataMonitor", "DetectFrequencySecond") * 1000);

                        // The delay is a fixed 60,000 ms and does not check isMonitoring; when the
                        // message is handled, startUsageQuery drops it if monitoring was stopped.
                        handler.sendMessageDelayed(handler.obtainMessage(100,
                                new UsageExtraInfo(isBackground, isMobileOnly)), 60000L);
                    }
                }
            }
        }
    }

    public final synchronized long getThresholdBytes() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getLong("MobileDataThresholdBytes", 0L);
    }

    public final synchronized int getThresholdDateInMonth() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getInt("MobileDataThresholdDateInMonth", -1);
    }

    /**
     * Defaults to -1, which loses to any computed period start in checkThreshold's max.
     */
    public final synchronized long getSavedThresholdStartTime() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getLong("MobileDataThresholdStartTime", -1L);
    }

    public void resumeMonitoring() {
        // Posts only while monitoring and on mobile data, and never changes isMonitoring.
        if (!isMonitoring.get()) {
            return;
        }

        if (handler != null && isMobileOnly) {
            handler.sendMessage(handler.obtainMessage(100,
                    new UsageExtraInfo(isBackground, isMobileOnly)));
        }
    }

    public final boolean readDataStealEnabled() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getBoolean("MobileUsage_Data_Steal_Enable", false);
    }

    public final boolean readThresholdEnabled() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getBoolean("MobileUsage_Threshold_Enable", false);
    }

    public final boolean readMonitorEnabled() {
        return AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .getBoolean("MobileUsage_Monitor_Enable", false);

    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message posted in this class carries a UsageExtraInfo, which startUsageQuery
            // dereferences when it starts a loader.
            startUsageQuery((UsageExtraInfo) msg.obj);
            return true;
        }
    };

    public final void startUsageQuery(UsageExtraInfo usageExtraInfo) {
        if (!isMonitoring.get()) {
            return;
        }

        // Clears queued queries, including a pending one-minute recheck, so the latest message
        // wins.
        handler.removeCallbacksAndMessages(null);
        String stateInfo = "isMonitoring:" + isMonitoring + " isMobileOnly:" + isMobileOnly + " isBackground:" + isBackground;

        // If a loader is still running, this message is dropped and nothing is re-posted for it.
        if (loader == null || !loader.isRunning()) {
            loader = new MobileUsageLoader();
            loader.addListener(new UsageCallbacks.UsageCallback() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    String failureInfo = "code:" + errorCode + " msg:" + msg;
                    // Clearing loader lets the next message start a fresh one; code 1 comes from
                    // cancel and code 4 from a scan exception.
                    loader = null;
                }

                @Override
                public void onSucceeded(List<HSAppUsageInfo> apps, long mobileUsageSize) {
                    String resultInfo = "DataThieves:" + mobileUsageSize + " apps.size():" + apps.size();
                    // usageExtraInfo is the snapshot captured for this query; the live fields may
                    // have changed since it was posted.
                    if (usageExtraInfo != null) {
                        String extraInfo = "DataThieves,isBackground：" + usageExtraInfo.isBackground
                                + " usageExtraInfo.isMobileOnly:" + usageExtraInfo.isMobileOnly
                                + " isMobileDataStealEnable()：" + readDataStealEnabled()
                                + " isMobileDataStealEnable():" + readDataStealEnabled();

                        // Data used in the background over mobile network counts as stolen.
                        if (readDataStealEnabled() && usageExtraInfo.isBackground) {
                            // Both background and mobile-only must hold in the snapshot taken when
                            // the query was posted.
                            if (usageExtraInfo.isMobileOnly) {
                                // The config value is in KB; the default of 100 gives 102,400
                                // bytes, compared with the loader's total over all scanned apps.
                                long thievesCriticalValue = ConfigManager.getInteger(100,
                                        "Application", "Modules", "ThievesAndMonitor",
                                        "ThievesPushCriticalValueKB") * 1024;
                                String criticalValueInfo = "DataThieves.thievesCriticalValue:" + thievesCriticalValue;

                                if (mobileUsageSize > thievesCriticalValue) {
                                    saveDataThievesPushTime(System.currentTimeMillis());

                                    int stealSysAppCount = 0;
                                    int stealThirdAppCount = 0;

                                    for (HSAppUsageInfo appInfo : apps) {
                                        // Counts use the per-uid split values, so an app whose
                                        // share was divided down to zero is not counted.
                                        if (appInfo.getTrafficData() > 0) {
                                            if (PackageUtils.isSystemApp(appInfo.getPackageName())) {
                                                stealSysAppCount++;
                                            } else {
                                                stealThirdAppCount++;
                                            }
                                        }
                                    }

                                    final Intent intent = new Intent(BROADCAST_ACTION_MOBILE_DATA_STEAL);
                                    intent.putExtra(EXTRA_STEAL_SIZE, mobileUsageSize);
                                    intent.putExtra(EXTRA_STEAL_APP_COUNT, stealThirdAppCount);
                                    intent.setPackage(HSApplication.getContext().getPackageName());
                                    // Only the third-party count goes into the broadcast; the
                                    // system-app count is sent only to Analytics.
                                    HSApplication.getContext().sendBroadcast(intent);

                                    String broadcastInfo = "DataThieves.sendBroadcast:BROADCAST_ACTION_MOBILE_DATA_STEAL,datasize:"
                                            + mobileUsageSize + " stealSysAppCount:" + stealSysAppCount
                                            + " stealThirdAppCount:" + stealThirdAppCount;
                                    Analytics.logEventWithParams("DataThieves",
                                            "StealDataSize", String.valueOf(mobileUsageSize),
                                            "DataThievesSysAppCount", String.valueOf(stealSysAppCount),
                                            "DataThievesThirdAppCount", String.valueOf(stealThirdAppCount));
                                }
                            }
                        }

                        // isMobileOnly is the current state, so the threshold is also checked when
                        // mobile data came up after the query was posted.
                        if (readThresholdEnabled() && (isMobileOnly || usageExtraInfo.isMobileOnly)) {
                            checkThreshold();
                        }
                    }

                    try {
                        // Flush failures are ignored so loader is still cleared and
                        // onQueryFinished still runs.
                        UsageDatabase.getInstance().flush();
                    } catch (Exception e) {
                    }

                    loader = null;
                    DeviceUtils.onQueryFinished();
                }
            });

            // Marked only for a query that actually starts; a dropped message leaves isFirstLaunch
            // unchanged.
            usageExtraInfo.setFirstLaunch(isFirstLaunch);
            isFirstLaunch = false;

            loader.start2(null, usageExtraInfo);
        }
    }

    public final synchronized void stopUsageQuery() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (loader != null) {
            // cancel posts a code-1 failure to the listener if the loader is running.
            loader.cancel();
            loader = null;
        }
    }

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiveInfo = "broadcastReceiver--------->:" + intent.getAction() + " isMonitoring:" + isMonitoring
                    + " isMobileOnly:" + isMobileOnly;
            // Keeping the old values lets the check below detect a change in either flag.
            boolean oldIsMobileOnly = isMobileOnly;
            boolean oldIsBackground = isBackground;
            isBackground = !DeviceUtils.isAppInForeground();
            isMobileOnly = DeviceUtils.isMobileDataConnected();

            // Re-query only when the state changed and mobile data is or was in use.
            if (oldIsMobileOnly != isMobileOnly || oldIsBackground != isBackground) {
                if (oldIsMobileOnly || isMobileOnly) {
                    if (isMonitoring.get() && handler != null) {
                        // The new message carries the fresh state; startUsageQuery drops it if a
                        // loader is still running.
                        handler.sendMessage(handler.obtainMessage(100,
                                new UsageExtraInfo(isBackground, isMobileOnly)));
                    }
                }
            }
        }
    };

    public final void saveDataThievesPushTime(long time) {
        AppPreferences.getInstance(HSApplication.getContext(), "AppUsageMonitor")
                .putLong("DataThievesPushTime", time);
    }

    /**
     * Both actions are sent only to this app's package, with the byte count under EXTRA_THRESHOLD
     * or EXTRA_STEAL_SIZE.
     */
    private static final String BROADCAST_ACTION_MOBILE_DATA_THRESHOLD = "com.tormerio.device.monitor.usage.MOBILE_DATA_THRESHOLD";
    private static final String EXTRA_THRESHOLD = "threshold";
    private static final String BROADCAST_ACTION_MOBILE_DATA_STEAL = "com.tormerio.device.monitor.usage.MOBILE_DATA_STEAL";
    private static final String EXTRA_STEAL_SIZE = "stealSize";
    private static final String EXTRA_STEAL_APP_COUNT = "stealAppCount";
}
