/*
 * Throttles ad loading by this process's own CPU use. addPendingAd queues a request in
 * weight-then-priority order and starts a periodic task. Each run, that task samples the process's
 * CPU ticks from /proc and turns them into a usage percentage. If the load, the number of requests
 * in flight and the time since the last start allow it, the task moves one request from pendingAds
 * to loadedAds and starts it. High readings raise counters that block the next start or stretch
 * the spacing between starts to 3000 ms. All state is static and shared: list changes and starting
 * or stopping the task happen under the LoadMonitor.class lock, and the task stops and resets its
 * counters once the queue is empty.
 */
package ad.config;

import ad.report.Logger;
import ad.report.ThreadManager;
import ad.task.Scheduler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LoadMonitor {
    /**
     * 单次拉取最大广告数量：
     */
    public static int maxAdsPerLoad = 2;
    /**
     * CPU 负载限制:
     */
    public static int cpuLoadLimit = 60;
    /**
     * 上次统计时CPU 总时间
     */
    public static float lastCpuLoad = 0;
    /**
     * 统计CPU 频率（每个tick的毫秒数）
     */
    public static long msPerTick = 10;
    /**
     * 上次统计时间
     */
    public static long lastCheckTime = 0;

    static {
        // Asks the platform, by reflection on its libcore layer, for clock ticks per second
        // (sysconf with _SC_CLK_TCK) and converts that to milliseconds per tick; for example, 100
        // ticks per second gives 10. If any step throws, msPerTick keeps its default of 10.
        try {
            Class<?> classOsConstants = Class.forName("android.system.OsConstants");
            Field fShutTicks = classOsConstants.getField("_SC_CLK_TCK");
            int value = fShutTicks.getInt(null);
            Class<?> classLibcore = Class.forName("libcore.io.Libcore");
            Field fOs = classLibcore.getField("os");
            Object objOs = fOs.get(null);
            Class clazzL = objOs.getClass();
            Method m = clazzL.getMethod("sysconf", int.class);
            long v = (Long) m.invoke(objOs, value);

            msPerTick = 1000 / v;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests waiting to start, kept sorted by addPendingAd; the head is the next one started.
     */
    public static ArrayList<AdRequest> pendingAds = new ArrayList<>();
    /**
     * Requests the periodic task has taken off pendingAds and started; they stay here until
     * removeLoadedAd.
     */
    public static ArrayList<AdRequest> loadedAds = new ArrayList<>();
    /**
     * True while a periodic task exists, read and written under the class lock, so startMonitoring
     * does not create a second task while one runs.
     */
    private static boolean monitoring = false;

    /**
     * 当前CPU占用率（百分比）
     */
    public static float currentLoad = 0;
    /**
     * 本检测周期内CPU负载超过限定值的倍数，>=3 时本周期不加载广告
     */
    public static int overLoadTimes = 0;
    /**
     * 上次加载广告的时间
     */
    public static long lastOverLoadTime = 0;
    /**
     * 两次加载广告之间的最小间隔（毫秒）
     */
    public static int adsLoadInterval = 1000;
    /**
     * 加载间隔内CPU负载超过限定值两倍的次数
     */
    public static int intervalOverLoadCount = 0;

    /**
     * 加入待加载队列并排序：权重高的请求优先，其次优先级值小的请求优先。
     */
    public static synchronized void addPendingAd(AdRequest adRequest) {
        // Starts a scheduler unless one is already running.
        startMonitoring();
        // A request equal to one already queued is not added again; the list is re-sorted on every
        // call either way.
        if (!pendingAds.contains(adRequest)) {

            pendingAds.add(adRequest);
        }
        // The weight result is doubled so that it outweighs the priority result, which is at most
        // ±1. For example, rhs weight 2 against lhs weight 1 gives 2, and even a priority result
        // of -1 leaves 1, so the heavier request sorts first. Priority (smaller value first)
        // decides only when the weights are equal.
        Collections.sort(pendingAds, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest lhs, AdRequest rhs) {
                int have = Float.compare(rhs.getWeight(), lhs.getWeight());
                have = have * 2;
                int p = Float.compare(lhs.getPriority(), rhs.getPriority());

                return have + p;
            }
        });
    }

    public static synchronized void removePendingAd(AdRequest request2) {
        pendingAds.remove(request2);
    }

    public static synchronized void removeLoadedAd(AdRequest ad) {
        loadedAds.remove(ad);
    }

    /**
     * Returns the live list, not a copy; code that changes it should hold the LoadMonitor.class
     * lock, as the periodic task does.
     */
    public static ArrayList getPendingAds() {
        return pendingAds;
    }

    public static synchronized void startMonitoring() {
        // A scheduler that is already running is left alone. Otherwise reset the CPU baseline
        // so the first sample covers only time since now.
        if (monitoring) {
            return;
        }
        monitoring = true;
        lastCpuLoad = readCpuTime();
        lastCheckTime = System.currentTimeMillis();
        final Scheduler scheduler = new Scheduler();
        // The task holds the class lock only around queue changes and the shutdown checks;
        // sampling, logging and counter updates run outside it.
        scheduler.schedule(1000, new Runnable() {
            @Override
            public void run() {
                synchronized (LoadMonitor.class) {
                    // Checked before sampling, so a task whose queue was emptied through
                    // removePendingAd stops at once; clearing monitoring lets the next
                    // addPendingAd start a fresh task.
                    if (getPendingAds().isEmpty()) {
                        scheduler.cancel();
                        monitoring = false;
                        setOverLoadTimes(0);
                        setAdsLoadInterval(1000);
                        setIntervalOverLoadCount(0);
                        setLastOverLoadTime(0);
                        return;
                    }
                }
                float cpuLoad = getCpuTime();
                long sysTime = System.currentTimeMillis();
                // CPU ticks used since the last sample, times milliseconds per tick, as a
                // percentage of wall time elapsed. For example, 30 ticks at 10 ms over 1000 ms
                // gives 300 * 100 / 1000 = 30.
                float usageRate = (cpuLoad - getLastCpuLoad()) * getMsPerTick() * 100 / (sysTime - getLastCheckTime());
                setLastCheckTime(sysTime);
                setLastCpuLoad(cpuLoad);
                // A non-positive sample, such as when no ticks were used, leaves the previous load
                // in place.
                if (usageRate > 0) {
                    setCurrentLoad(usageRate);
                }
                Logger.log("LoadWatcher", "currentCPULoad" + getCurrentLoad() + ",recent OverLoad Times:" + getOverLoadTimes() + ",CurrentAdsLoadIntervals:" + getAdsLoadInterval() + ",OverLoadWithLoadIntervals:" + getIntervalOverLoadCount());
                boolean isLoaded = false;

                // A start needs all four conditions. overLoadTimes here still holds the value from
                // the previous run, and lastOverLoadTime is stamped only when a request is
                // started, so the interval spaces successive starts.
                if (AdRequest.loadingCount <= getMaxAdsPerLoad() && getCurrentLoad() < getCpuLoadLimit() && getOverLoadTimes() < 3 && sysTime - getLastOverLoadTime() > getAdsLoadInterval()) {
                    AdRequest adRequest = null;
                    synchronized (LoadMonitor.class) {
                        if (!getPendingAds().isEmpty()) {
                            Logger.log("LoadWatcher", "load ads,recent OverLoad Times:" + getOverLoadTimes());
                            isLoaded = true;
                            // Head of the sorted queue: highest weight, then lowest priority
                            // value.
                            adRequest = (AdRequest) getPendingAds().get(0);
                            getPendingAds().remove(0);
                            getLoadedAds().add(adRequest);
                        }
                    }
                    // Started outside the lock, so the request's own locking cannot deadlock with it.
                    if (adRequest != null) {
                        adRequest.startLoad();
                    }
                }

                // More than 5 s since the last start clears the count of severe readings, so only
                // readings close to a start accumulate.
                if ((sysTime - getLastOverLoadTime()) > 5000) {
                    setIntervalOverLoadCount(0);
                }
                // overLoadTimes reflects only this run, as the whole multiple of the limit. With a
                // limit of 60, a load of 130 gives 2 and still allows a start on the next run; 180
                // or more gives 3 and blocks it.
                setOverLoadTimes(0);
                if (getCurrentLoad() > getCpuLoadLimit()) {
                    try {
                        setOverLoadTimes(getOverLoadTimes() + (int) (getCurrentLoad() / getCpuLoadLimit()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A load above twice the limit within 5 s of the last start counts as severe.
                    // The third such reading widens the start spacing to 3000 ms and clears the
                    // count. The spacing stays 3000 until the queue empties and the reset sets it
                    // back to 1000.
                    if ((sysTime - getLastOverLoadTime()) <= 5000) {
                        if (getCurrentLoad() > getCpuLoadLimit() * 2) {
                            incrementIntervalOverLoadCount();
                            if (getIntervalOverLoadCount() > 2) {
                                setAdsLoadInterval(3000);
                                setIntervalOverLoadCount(0);
                            }
                        }
                    }
                }
                // Stamped after the checks above, so they compare against the previous start's
                // time.
                if (isLoaded) {
                    setLastOverLoadTime(sysTime);
                }

                // Same shutdown as at the top of the task, for the case where this run took the
                // last request.
                synchronized (LoadMonitor.class) {
                    if (getPendingAds().isEmpty()) {
                        scheduler.cancel();
                        monitoring = false;
                        setOverLoadTimes(0);
                        setAdsLoadInterval(1000);
                        setIntervalOverLoadCount(0);
                        setLastOverLoadTime(0);
                    }
                }
            }
        }, ThreadManager.getInstance().getExecutor(), 1000);
    }

    public static long readCpuTime() {
        //读/proc/pid/stat num 14, 15, 16, 17得到用户空间和内核空间的tick数
        String pidStat = "/proc/" + android.os.Process.myPid() + "/stat";
        String line;
        String[] cpuInfos = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        FileInputStream fis = null;
        try {
            fis =new FileInputStream(pidStat);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr, 1000);
            line = br.readLine();
            StringBuilder sb = new StringBuilder(line);
            cpuInfos = sb.toString().split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null ) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {

            }
        }

        // Sums utime, stime, cutime and cstime, which are the zero-based fields 13 to 16 of the
        // space-split line, giving the process's total CPU time in clock ticks.
        return Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
    }

    /**
     * Used by the periodic task for each sample; returns the same value as readCpuTime.
     */
    public static long getCpuTime() {
        return readCpuTime();
    }

    public static long getMsPerTick() {
        return msPerTick;
    }

    public static int getMaxAdsPerLoad() {
        return maxAdsPerLoad;
    }

    public static int getCpuLoadLimit() {
        return cpuLoadLimit;
    }

    public static int getOverLoadTimes() {
        return overLoadTimes;
    }

    /**
     * Setters in this class return the value just stored; the periodic task ignores it.
     */
    public static int setOverLoadTimes(int times) {
        overLoadTimes = times;
        return overLoadTimes;
    }

    public static ArrayList getLoadedAds() {
        return loadedAds;
    }

    public static long getLastOverLoadTime() {
        return lastOverLoadTime;
    }

    public static long setLastOverLoadTime(long lastOverLoadTime) {
        LoadMonitor.lastOverLoadTime = lastOverLoadTime;
        return LoadMonitor.lastOverLoadTime;
    }

    public static int getAdsLoadInterval() {
        return adsLoadInterval;
    }

    public static int setAdsLoadInterval(int adsLoadInterval) {
        LoadMonitor.adsLoadInterval = adsLoadInterval;
        return LoadMonitor.adsLoadInterval;
    }

    public static int getIntervalOverLoadCount() {
        return intervalOverLoadCount;
    }

    public static int setIntervalOverLoadCount(int intervalOverLoadCount) {
        LoadMonitor.intervalOverLoadCount = intervalOverLoadCount;
        return LoadMonitor.intervalOverLoadCount;
    }

    /**
     * Returns the count from before the increment; the caller reads the new value with
     * getIntervalOverLoadCount.
     */
    public static int incrementIntervalOverLoadCount() {
        return LoadMonitor.intervalOverLoadCount++;
    }

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    public static long setLastCheckTime(long lastCheckTime) {
        LoadMonitor.lastCheckTime = lastCheckTime;
        return LoadMonitor.lastCheckTime;
    }

    public static float getCurrentLoad() {
        return currentLoad;
    }

    public static float setCurrentLoad(float currentLoad) {
        LoadMonitor.currentLoad = currentLoad;
        return LoadMonitor.currentLoad;
    }
    public static float getLastCpuLoad() {
        return lastCpuLoad;
    }

    public static float setLastCpuLoad(float lastCpuLoad) {
        LoadMonitor.lastCpuLoad = lastCpuLoad;
        return LoadMonitor.lastCpuLoad;
    }
}
