/*
 * An image view that holds bounce keyframes (X and Y scale, rotation and per-step durations) plus
 * an AnimatorSet. It cancels that set whenever the view is detached from its window or becomes
 * INVISIBLE.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.superappscommon.util.DisplayUtils;

public class TreasureBox extends android.support.v7.widget.AppCompatImageView {
    /**
     * An ease curve with control points (0.4, 0) and (0.2, 1): a fast start and a long, gentle
     * settle.
     */
    private Interpolator interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
    /**
     * The X keyframes run opposite to the Y ones (narrow while tall, wide while short), and both
     * settle at 1.0.
     */
    private static final float[] SCALE_X_VALUES = {0.9f, 1.05f, 0.97f, 1.0f};
    private static final float[] SCALE_Y_VALUES = {1.1f, 0.95f, 1.03f, 1.0f};
    /**
     * These values are static, so they are computed once, at class load, with whatever density
     * dpToPx reads at that time.
     */
    private static final float[] ROTATION_VALUES = {DisplayUtils.dpToPx(-7), DisplayUtils.dpToPx(1), DisplayUtils.dpToPx(-2), 0};
    /**
     * The four steps add up to 1280 ms.
     */
    private static final long[] DURATIONS = {360L, 320L, 280L, 320L};
    /**
     * Set only by markCancelled; nothing in this class clears it.
     */
    private boolean cancelled;
    private AnimatorSet animatorSet;

    public TreasureBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners are removed before cancel, because AnimatorSet.cancel would otherwise fire their
     * cancel and end callbacks. A null set is skipped.
     */
    void cancelAnimation() {
        if(animatorSet != null){
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    void markCancelled() {
        cancelled = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE cancels the set; GONE does not.
        if(visibility == INVISIBLE) {
            cancelAnimation();
        }
    }
}
