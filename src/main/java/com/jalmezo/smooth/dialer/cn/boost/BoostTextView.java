/*
 * TextView that counts a number down from a start value to an end value, posting itself as a
 * Runnable at fixed intervals. startCountdown sets the step and the delay. run then subtracts,
 * shows and reposts until the target is reached.
 */
package com.jalmezo.smooth.dialer.cn.boost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoostTextView extends TextView  implements Runnable {

    public long remaining;
    public long target;
    public long intervalMillis;
    public boolean finished;
    public boolean pendingRestart;
    public long step;
    public long stepSize = 60L;

    public BoostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoostTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startCountdown(long time, long startValue, long endValue) {
        // A countdown is already running: restart it from the currently shown value
        if (pendingRestart) {
            pendingRestart = false;
            removeCallbacks(this);
            startCountdown(time, remaining, endValue);
            return;
        }

        if (remaining == 0L) {
            remaining = startValue;
        }
        target = endValue;
        if (startValue > endValue) {
            finished = false;
            // Limits the countdown to 60 steps. A smaller gap gives one step per unit: 100 to 90
            // over 1000 ms becomes 10 steps of 1 every 100 ms.
            if (startValue - endValue < 60L) {
                stepSize = startValue - endValue;
            }
        } else {
            finished = true;
        }
        intervalMillis = time / stepSize;
        step = (startValue - endValue) / stepSize;
        if (step == 0L) {
            step = 1L;
        }
        run();
    }

    @Override
    public void run() {
        // Set before the check so that a startCountdown call during a running countdown restarts
        // from the shown value.
        pendingRestart = true;
        if (finished) {
            pendingRestart = false;
            remaining = 0L;
            removeCallbacks(this);
        } else {
            remaining -= step;
            if (remaining < 0L) {
                remaining = 0L;
            }
            setText(String.valueOf(remaining));
            if (remaining <= target) {
                finished = true;
            }
            // Posts once more after reaching the target, and that run sees finished and resets
            // remaining to 0.
            postDelayed(this, intervalMillis);
        }
    }
}
