/*
 * Keeps at most one Runnable to run on the next ACTION_USER_PRESENT broadcast, plus a main-thread
 * Handler that drops it after a time limit. postTask stores a task and restarts that limit. Once
 * start has registered the receiver, each unlock runs and clears any held task and then updates
 * ChargingImproverManager. All state is static, so a new task replaces an older pending one.
 */
package app.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingimprover.ChargingImproverManager;

/**
 * 暂存一个task，收到广播时执行
 */
public class PendingTaskHolder {
    public static BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getPendingTask() != null) {
                getPendingTask().run();
                setPendingTask(null);
            }

            ChargingImproverManager.getInstance().update();
        }
    };

    public static Runnable pendingTask = null;
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setPendingTask(null);
                    break;
            }
        }
    };

    /**
     * Runs the held task on the next unlock.
     */
    public static void start() {
        HSApplication.getContext().registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static Runnable getPendingTask() {
        return pendingTask;
    }

    public static Runnable setPendingTask(Runnable runnable) {
        PendingTaskHolder.pendingTask = runnable;

        return runnable;
    }

    /**
     * @param newPendingTask 收到广播时执行的task
     * @param timeToLive 没有收到广播，timeToLive ms后丢弃
     */
    public static void postTask(Runnable newPendingTask, long timeToLive) {
        pendingTask = newPendingTask;

        // Removing older messages means an earlier timeout cannot clear this newer task before its
        // own limit.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, timeToLive);
    }

}
