/*
 * Calls Listener.onFired once the most recent deadline set by schedule has passed, however many
 * times schedule was called. A later deadline keeps the posted callback, and run posts itself
 * again for the remaining time; an earlier deadline removes the callback and posts it again.
 * cancel only clears active, so a pending run finds it false and does nothing.
 */
package ui.status;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Debouncer implements Runnable {
    public boolean active = false;
    public long targetTime;
    public boolean scheduled;
    public Handler handler;
    public Listener listener;

    public Debouncer() {
        // Uses the calling thread's looper if it has one, otherwise the main looper.
        handler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
    }

    public boolean isActive() {
        return active;
    }

    public void cancel() {
        active = false;
    }

    public void schedule(long delay) {
        long targetTimeBefore;
        long now = SystemClock.uptimeMillis();
        active = true;
        targetTimeBefore = targetTime;
        targetTime = now + delay;
        // Example: schedule(500) at t=0, then schedule(100) at t=50; the target 150 is earlier
        // than 500, so the callback is posted again for 100 ms.
        if (scheduled && targetTimeBefore > targetTime) {
            handler.removeCallbacks(this);
            scheduled = false;
        }
        if (!scheduled) {
            handler.postDelayed(this, targetTime - now);
            scheduled = true;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long now;
        scheduled = false;
        if (active) {
            now = SystemClock.uptimeMillis();
            // Example: schedule(100) at t=0, then schedule(300) at t=50; the run at t=100 sees the
            // target 350 and posts itself again for 250 ms.
            if (targetTime > now) {
                handler.postDelayed(this, Math.max(0, targetTime - now));
                scheduled = true;
            } else {
                active = false;
                if (listener != null) {
                    listener.onFired(this);
                }
            }
        }
    }


}
