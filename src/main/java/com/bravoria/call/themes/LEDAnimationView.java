/*
 * Draws a rectangular frame of ball bitmaps around the padded content area and makes the balls
 * chase around it. Six Ball groups share one layout: group 0 is the top row, 3 a row near the
 * bottom, 1 and 2 the upper and lower halves of the right column, and 5 and 4 the upper and lower
 * halves of the left column. updateLayout() derives counts, steps and each group's first rectangle
 * from the view size, and onDraw() repeats each group's bitmap along its row or column. The
 * animator steps the shared state bitmask through frameStates, which decides whether each group is
 * drawn bright or dim.
 */
package com.bravoria.call.themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bravoria.call.R;

import app.callui.theme.Playable;

import com.superappscommon.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class LEDAnimationView extends View implements Playable {
    public static final String TAG = LEDAnimationView.class.getSimpleName();
    // Bitmasks of lit balls, one bit per Ball index, cycled through by the animator
    public int[] frameStates = {63, 9, 18, 36};
    /**
     * 63 sets all six bits, so every group is bright; the frames 9, 18 and 36 light the pairs 0+3,
     * 1+4 and 2+5.
     */
    public int defaultState = 63;
    private static final int BALL_HORIZONTAL_COUNT = 6;
    /**
     * updateLayout() rescales the bitmaps when a row would hold fewer than MIN_BALL_COUNT or more
     * than MAX_BALL_COUNT balls.
     */
    private static final float MIN_BALL_COUNT = 4;
    private static final float MAX_BALL_COUNT = 10;
    /**
     * One animator cycle walks all four frames, so each frame shows for about 112 ms.
     */
    private static final long ANIM_DURATION = 450;
    public Paint paint;
    public int ballWidth;
    public int ballHeight;
    public int verticalSpace;
    /**
     * Current bitmask read by drawBall(); bit i lights group i.
     */
    public int state = 63;
    public List<Bitmap> ballBitmaps = new ArrayList<>();
    public RectF tempRect = new RectF(0, 0, 0, 0);
    public Bitmap currentBitmap;
    public int availableWidth;
    public int horizontalOffset;
    public int verticalOffset;
    public int horizontalStep;
    public int verticalStep;
    public int verticalCount = 8;
    public int horizontalCount = BALL_HORIZONTAL_COUNT;
    /**
     * Forces the next updateLayout() to recompute even when the size has not changed;
     * rescaleBitmaps() sets it.
     */
    public boolean needsRescale;
    /**
     * lastWidth and lastHeight start at 0, so the first draw at a non-zero size always computes
     * the layout.
     */
    public int lastWidth;
    public int lastHeight;

    public ValueAnimator animator;
    public Ball[] balls = new Ball[BALL_HORIZONTAL_COUNT];

    public LEDAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LEDAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts each attachment with all groups lit, whatever frame was shown before.
        state = defaultState;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() runs the end listener, which asks for a redraw.
            animator.end();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is computed lazily at draw time; the size check inside makes it cheap when
        // nothing changed.
        updateLayout();
        canvas.save();
        // Ball bounds are relative to the content area, so padding is applied once here.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (Ball ball : balls) {
            drawBall(ball, canvas);
        }
        canvas.restore();
    }

    public final void drawBall(Ball ball, Canvas canvas) {
        // ballBitmaps holds one bitmap per group index, 0 to 5.
        currentBitmap = ballBitmaps.get(ball.index);
        // tempRect keeps the first copy's rectangle, and positionBall() moves only one axis, so
        // later copies stay aligned with the first.
        for (int i = 0; i < ball.count; i++) {
            if (i == 0) {
                tempRect.set(ball.bounds);
            } else {
                positionBall(tempRect, i, ball);
            }
            // Example: group 2 gives flag 4; with state 18 (binary 010010) the test fails and the
            // group is dim, with state 36 (100100) it is lit.
            int flag = 1 << ball.index;
            boolean isOn = (state & flag) == flag;
            // Unlit groups stay faintly visible at alpha 25 instead of disappearing.
            paint.setAlpha(isOn ? 255 : 25);
            canvas.drawBitmap(currentBitmap, null, tempRect, paint);
        }
    }

    public final void positionBall(RectF rect, int i, Ball ball) {
        if (ball.horizontal) {
            // Copy i sits i steps from the first copy: horizontal groups move right by
            // horizontalStep, vertical groups move down by verticalStep.
            float offset = horizontalStep * i;
            rect.left = ball.bounds.left + offset;
            rect.right = ball.bounds.right + offset;
        } else {
            float offset = verticalStep * i;
            rect.top = ball.bounds.top + offset;
            rect.bottom = ball.bounds.bottom + offset;
        }
    }

    public final void initView() {
        paint = new Paint(Paint.DITHER_FLAG);
        for (int i = 0; i < BALL_HORIZONTAL_COUNT; i++) {
            balls[i] = new Ball(i);
        }
        // Only the top and bottom groups run horizontally; the other four are columns.
        balls[0].horizontal = true;
        balls[3].horizontal = true;
        // Bitmaps are decoded once here, and the first one's size stands for all six.
        loadBallBitmaps();
    }

    public final void loadBallBitmaps() {
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_1));
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_2));
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_3));
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_4));
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_5));
        ballBitmaps.add(loadBitmap(R.drawable.acb_phone_flash_ball_6));
        Bitmap first = ballBitmaps.get(0);
        ballHeight = first.getHeight();
        ballWidth = first.getWidth();
    }

    public final Bitmap loadBitmap(int resId) {
        Bitmap result = null;
        try {
            // Any exception while decoding is printed and null is returned.
            result = BitmapFactory.decodeResource(getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void updateLayout() {
        int widthSize = getWidth();
        int heightSize = getHeight();
        // Also true on the first call, since lastWidth and lastHeight start at 0.
        boolean changed = widthSize != lastWidth || heightSize != lastHeight || needsRescale;
        if (!changed) return;

        needsRescale = false;
        lastWidth = widthSize;
        lastHeight = heightSize;

        // Example: width 600, no padding, ballWidth 80 gives 7 balls per row, a step of 85 and an
        // offset of 2 that centres each ball in its cell.
        if (ballWidth > 0) {
            availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
            horizontalCount = availableWidth / ballWidth;
            if (horizontalCount > 0) {
                horizontalStep = availableWidth / horizontalCount;
                horizontalOffset = (horizontalStep - ballWidth) / 2;
            }
        }

        if (ballHeight > 0) {
            int availableHeight = heightSize - getPaddingBottom() - getPaddingTop();
            // Two ball heights are set aside for the top and bottom rows. Example: height 1000,
            // ballHeight 80 gives 840 of space, 10 balls, a step of 84, and 5 balls for each side
            // group.
            verticalSpace = availableHeight - ballHeight * 2;
            // Negative space gives 0 here instead of a negative count; an odd count such as 11 is
            // then cut to 10.
            verticalCount = Math.max(0, verticalSpace / ballHeight);
            // round down to an even count and clear the sign bit
            verticalCount &= 0x7ffffffe;
            if (verticalCount > 0) {
                verticalStep = verticalSpace / verticalCount;
                verticalOffset = (verticalStep - ballWidth) / 2;
            }
        }

        // The scaled bitmaps change every size, and rescaleBitmaps() runs updateLayout() again to
        // place the groups, so this pass stops here.
        if (horizontalCount > MAX_BALL_COUNT || horizontalCount < MIN_BALL_COUNT) {
            rescaleBitmaps();
            return;
        }

        for (Ball ball : balls) {
            int left = 0;
            int top = 0;
            switch (ball.index) {
                case 0:
                    left = horizontalOffset;
                    top = 0;
                    break;
                case 1:
                    // The right column uses the last horizontal cell.
                    left = availableWidth - horizontalStep + horizontalOffset;
                    top = ballHeight;
                    top += verticalOffset;
                    break;
                case 2:
                    left = availableWidth - horizontalStep + horizontalOffset;
                    // Lower side groups start halfway down the vertical space.
                    top = ballHeight + verticalSpace / 2 + verticalOffset;
                    break;
                case 3:
                    left = horizontalOffset;
                    top = heightSize - getPaddingTop() - getPaddingBottom() - verticalStep + verticalOffset;
                    break;
                case 4:
                    left = horizontalOffset;
                    top = ballHeight + verticalSpace / 2 + verticalOffset;
                    break;
                case 5:
                    left = horizontalOffset;
                    top = ballHeight + verticalOffset;
                    break;
            }
            ball.bounds.set(left, top, left + ballWidth, top + ballHeight);
            // Each side column is split between two stacked groups, so each gets half of
            // verticalCount.
            ball.count = ball.horizontal ? horizontalCount : verticalCount / 2;
        }
        String message = "prepare draw , height = " + lastHeight + "width = " + lastWidth + ";ball horizontal count = " + horizontalCount + ", vertical count = " + verticalCount;
        currentBitmap = null;
    }

    /**
     * Scales every bitmap to a sixth of the available width, then lays out again. Example: width
     * 600 gives 100-pixel balls and 6 per row. With no available width, nothing changes; with less
     * than 6 pixels, nothing is scaled and layout does not run again.
     */
    public final void rescaleBitmaps() {
        if (availableWidth > 0) {
            // Makes the nested updateLayout() recompute although the view size is the same.
            needsRescale = true;
            int targetBallWidth = availableWidth / BALL_HORIZONTAL_COUNT;
            if (targetBallWidth > 0) {
                for (int i = 0; i < ballBitmaps.size(); i++) {
                    Bitmap bitmap = ballBitmaps.get(i);
                    // Each rescale scales the bitmaps already in the list and replaces them there.
                    bitmap = BitmapUtils.scale(bitmap, targetBallWidth, true);
                    ballBitmaps.set(i, bitmap);
                }
                ballHeight = ballBitmaps.get(0).getHeight();
                ballWidth = ballBitmaps.get(0).getWidth();
                String message = "Scale ball size " + ballWidth + ", " + ballHeight;
                updateLayout();
            }
        }
    }

    @Override
    public void play() {
        startAnimator();
    }

    @Override
    public void release() {
        // Cancelling also makes isStarted() false, so a later play() builds a fresh animator.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
        // Back to all groups lit, redrawn at once.
        state = defaultState;
        invalidate();
    }

    public final void startAnimator() {
        // Calling play() again while running keeps the current cycle.
        if (animator != null && animator.isStarted()) {
            return;
        }
        // The value 4 is reached only at the end of a cycle, and the length check below skips it,
        // so frames 0 to 3 share the 450 ms.
        animator = ValueAnimator.ofInt(0, 4);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(ANIM_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Redraws only when the bitmask actually changes, not on every animator tick.
                if (value < frameStates.length && state != frameStates[value]) {
                    state = frameStates[value];
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * One group of balls: bounds is the first copy's rectangle, and count is how many copies are
     * drawn along the row or column.
     */
    public static class Ball {
        public RectF bounds = new RectF(0, 0, 0, 0);
        public boolean horizontal;
        public int index;
        public int count;

        public Ball(int index) {
            this.index = index;
        }
    }
}
