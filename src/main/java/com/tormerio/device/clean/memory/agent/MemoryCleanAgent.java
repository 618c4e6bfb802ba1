package com.tormerio.device.clean.memory.agent;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.superapps.util.Threads;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.HSAppMemoryManager;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.utils.HandlerUtils;

import java.util.List;

/**
 * Ends the background processes of the given apps (of every running app for a null list) on a
 * background thread, reporting each app and then the end on the handler.
 */
public class MemoryCleanAgent {
    private volatile boolean cleaning;

    public boolean isCleaning() {
        return cleaning;
    }

    public void startClean(final List<HSAppMemory> list, final HSAppMemoryManager.CleanListener listener, Handler handler) {
        cleaning = true;
        final Handler target = HandlerUtils.obtainHandler(handler);
        Threads.execute(new Runnable() {
            @Override
            public void run() {
                List<HSAppMemory> apps = list != null ? list : MemoryScanAgent.scanRunningApps(new HSAppFilter());
                ActivityManager am = (ActivityManager) HSApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (int i = 0; i < apps.size(); i++) {
                    final int index = i;
                    final HSAppMemory app = apps.get(i);
                    am.killBackgroundProcesses(app.getPackageName());
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAppCleaned(index, (int) app.getSize(), app);
                            }
                        }
                    });
                }
                cleaning = false;
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCleanFinished();
                        }
                    }
                });
            }
        });
    }
}
