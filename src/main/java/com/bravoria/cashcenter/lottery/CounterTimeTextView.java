/*
 * A text view that owns an optional CountDownTimer and cancels and clears it when the view leaves
 * the window.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CounterTimeTextView extends android.support.v7.widget.AppCompatTextView {
    private CountDownTimer timer;

    public CounterTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clearing the field after cancel makes repeated calls do nothing; a null timer is skipped.
     */
    void cancelTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }
}
