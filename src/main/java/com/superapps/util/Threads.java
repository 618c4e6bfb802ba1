package com.superapps.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread helper of the app: posts to the main thread and runs work on a shared pool of
 * background threads. Serves every Threads/ThreadUtils name in the tree, and HandlerUtils and
 * DelayUtil, under the method names that their callers use.
 */
public class Threads {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Background threads are made as work comes and end after a minute idle. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Always queued, even when called on the main thread. */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Drops a runnable that was posted to the main thread and has not run yet. */
    public static void removeOnMainThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        removeOnMainThread(runnable);
    }

    /** Runs at once when already on the main thread, else posts there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }
}
