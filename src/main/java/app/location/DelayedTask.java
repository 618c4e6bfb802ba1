package app.location;

import android.os.Handler;
import android.os.Looper;

/** A runnable posted to the main thread after a delay, until cancelled. */
public class DelayedTask {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable runnable;

    private DelayedTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public static DelayedTask schedule(Runnable runnable, int delayMs) {
        DelayedTask task = new DelayedTask(runnable);
        HANDLER.postDelayed(runnable, delayMs);
        return task;
    }

    public void cancel() {
        HANDLER.removeCallbacks(runnable);
    }
}
