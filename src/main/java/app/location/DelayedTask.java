package app.location;

import com.superapps.util.Threads;

/** A runnable posted to the main thread after a delay, until cancelled. */
public class DelayedTask {
    private final Runnable runnable;

    private DelayedTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public static DelayedTask schedule(Runnable runnable, int delayMs) {
        Threads.postDelayed(runnable, delayMs);
        return new DelayedTask(runnable);
    }

    public void cancel() {
        Threads.removeOnMainThread(runnable);
    }
}
