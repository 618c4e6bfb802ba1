/*
 * Runs a Runnable on a Handler after a start delay and, if asked to repeat, posts it again every
 * delay milliseconds until cancel is called. schedule stores the settings and a wrapper Runnable
 * in fields. The wrapper checks the cancelled flag and the task field before each run, so cancel
 * stops both pending and future runs.
 */
package app.task2;

import android.os.Handler;

/**
 * 循环工作
 */
public class PeriodicTask {
    private Handler handler;
    private Runnable task;
    private long delay;
    private boolean repeating;
    private boolean cancelled;

    /**
     * Setting the flag and clearing task make a wrapper that has already been dequeued do nothing
     * when it runs.
     */
    public void cancel() {
        cancelled = true;
        if (handler != null)
            handler.removeCallbacks(task);
        task = null;
    }

    public void start(final Runnable runnable, int startDelay) {
        // new Handler() binds to the calling thread's Looper, so this overload must be called on a
        // thread that has one.
        schedule(startDelay, 0, false, new Handler(), runnable);
    }

    public void start(final Runnable runnable, int startDelay, Handler handler) {
        schedule(startDelay, 0, false, handler, runnable);
    }

    /**
     * Each call overwrites the shared fields. The delay between runs is used only when repeating,
     * so both start overloads run the runnable once.
     */
    public final void schedule(int startDelay, int delay, final boolean repeating, final Handler handler, final Runnable runnable) {
        this.delay = delay;
        this.repeating = repeating;
        this.handler = handler;
        cancelled = false;
        task = new Runnable() {
            @Override
            public void run() {
                if (!cancelled && task != null) {
                    runnable.run();
                    if (PeriodicTask.this.repeating)
                        PeriodicTask.this.handler.postDelayed(task, PeriodicTask.this.delay);
                }
            }
        };
        handler.postDelayed(task, startDelay);
    }
}
