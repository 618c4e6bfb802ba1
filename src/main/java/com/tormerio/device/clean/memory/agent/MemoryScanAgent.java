package com.tormerio.device.clean.memory.agent;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.util.Pair;

import com.superapps.util.Threads;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.HSAppMemoryManager;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans the running apps on a background thread: the memory of each app's processes, largest
 * first, and the device's total memory, reported to every attached listener on its handler.
 */
public class MemoryScanAgent {
    private final List<Pair<HSAppMemoryManager.ScanListener, Handler>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean scanning;
    private volatile boolean cancelled;

    public boolean isScanning() {
        return scanning;
    }

    public void attachListener(HSAppMemoryManager.ScanListener listener, Handler handler) {
        if (listener != null) {
            listeners.add(new Pair<>(listener, HandlerUtils.obtainHandler(handler)));
        }
    }

    public void addListener(HSAppMemoryManager.ScanListener listener) {
        attachListener(listener, null);
    }

    /** withUTInfo and registerGlobalObserver ask for extras that this scan does not collect. */
    public void startScan(boolean withUTInfo, boolean registerGlobalObserver, final HSAppFilter filter) {
        cancelled = false;
        scanning = true;
        Threads.execute(new Runnable() {
            @Override
            public void run() {
                final List<HSAppMemory> apps = scanRunningApps(filter);
                final long total = totalMemory();
                scanning = false;
                if (cancelled) {
                    return;
                }
                for (final Pair<HSAppMemoryManager.ScanListener, Handler> l : listeners) {
                    l.second.post(new Runnable() {
                        @Override
                        public void run() {
                            l.first.onScanFinished(apps, total);
                        }
                    });
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        scanning = false;
    }

    public static long totalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager().getMemoryInfo(info);
        return info.totalMem;
    }

    /** The running apps that the filter takes, each with the summed PSS of its processes. */
    public static List<HSAppMemory> scanRunningApps(HSAppFilter filter) {
        ActivityManager am = activityManager();
        Map<String, HSAppMemory> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                long bytes = memory != null && memory.length > 0 && memory[0] != null ? memory[0].getTotalPss() * 1024L : 0;
                String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
                for (String pkg : packages) {
                    if (filter != null && !filter.accept(pkg)) {
                        continue;
                    }
                    HSAppMemory app = apps.get(pkg);
                    if (app == null) {
                        apps.put(pkg, new HSAppMemory(pkg, bytes));
                    } else {
                        app.addSize(bytes);
                    }
                }
            }
        }
        List<HSAppMemory> list = new ArrayList<>(apps.values());
        Collections.sort(list, new Comparator<HSAppMemory>() {
            @Override
            public int compare(HSAppMemory a, HSAppMemory b) {
                return Long.compare(b.getSize(), a.getSize());
            }
        });
        return list;
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) HSApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
