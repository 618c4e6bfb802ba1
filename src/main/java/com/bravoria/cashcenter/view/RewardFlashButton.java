/*
 * Paints a button from normal and pressed nine-patch backgrounds, with a light streak sweeping
 * across it and the text on top. onSizeChanged scales the streak to the button height. startFlash
 * runs a single 920 ms sweep, and when it ends a main-looper Handler starts the same animator
 * again after a pause. Sweeps therefore repeat until stopFlash cancels the animator and clears the
 * Handler. Each frame reads the pressed state to pick the blend mode that onDraw uses.
 */
package com.bravoria.cashcenter.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bravoria.cashcenter.R;
import com.superappscommon.util.BitmapUtils;

public class RewardFlashButton extends AppCompatButton {

    private Bitmap maskBitmap;
    private float offsetX;
    private Paint paint;
    private ValueAnimator animator;
    /**
     * The two modes are built once, and xfermode points to whichever one the current frame uses.
     */
    private PorterDuffXfermode srcAtopMode, clearMode, xfermode;
    private float sweepDistance;
    private boolean running;
    private Bitmap lightBitmap;
    private boolean pressed;
    private Handler handler;
    private Rect bounds = new Rect();

    private Bitmap normalBitmap, pressedBitmap;

    private NinePatch normalPatch, pressedPatch;

    public RewardFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler(Looper.getMainLooper());

        normalBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.bg_dialog_reward_btn);
        normalPatch = new NinePatch(normalBitmap, normalBitmap.getNinePatchChunk(), null);
        pressedBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.bg_dialog_reward_btn_click);
        pressedPatch = new NinePatch(pressedBitmap, normalBitmap.getNinePatchChunk(), null);
        lightBitmap = BitmapUtils.drawableToBitmap(context.getApplicationContext().getResources().
                getDrawable(R.drawable.cash_center_flash_light));
        offsetX = -lightBitmap.getWidth();

        srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        xfermode = srcAtopMode;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void startFlash() {
        if (running) {
            return;
        }
        running = true;
        // stopFlash drops the Handler, so a later start creates a new one before the end callback
        // needs it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = -lightBitmap.getWidth() + sweepDistance * animation.getAnimatedFraction();
                // Because the pressed state is read each frame, pressing mid-sweep switches at
                // once. SRC_ATOP paints the streak only over the background, while CLEAR erases
                // the background under it.
                xfermode = (pressed ? clearMode : srcAtopMode);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                offsetX = -lightBitmap.getWidth();
            }

            // Restart the sweep after a short pause
            @Override
            public void onAnimationEnd(Animator animator) {
                // Each sweep ends by posting a restart 500 ms later, and the 500 ms start delay
                // applies again on that start, so a new sweep begins about a second after the
                // previous 920 ms run.
                offsetX = -lightBitmap.getWidth();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardFlashButton.this.animator.start();
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                offsetX = -lightBitmap.getWidth();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ValueAnimator valueAnimator = (ValueAnimator) animation;
                try {
                    if (!running) {
                        animation.cancel();
                        return;
                    }
                    xfermode = (pressed ? clearMode : srcAtopMode);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(500);
        animator.setDuration(920).start();
    }

    public void stopFlash() {
        running = false;
        if (animator != null) {
            // cancel reports both cancel and end to the listener, and the end callback posts a
            // restart while the Handler still exists. Removing all callbacks just after drops that
            // post, which would otherwise run after animator is set to null.
            animator.cancel();
            animator = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        this.pressed = pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // maskBitmap only serves as a sign that onSizeChanged has sized the streak; until then the
        // method returns before drawing the background or the text.
        if (maskBitmap == null) {
            return;
        }
        // Background and streak share an offscreen layer, so the blend mode acts only against the
        // background. The text is drawn after the layer is restored, so it stays above the streak.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        (pressed ? pressedPatch : normalPatch).draw(canvas, bounds, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(lightBitmap, offsetX, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Example: a 144 px button and a 48 px streak give a ratio of 3. Above 10 the method
            // returns, which leaves maskBitmap null if no earlier size was accepted.
            float ratio =  h / (float) lightBitmap.getHeight();
            if (ratio > 10) {
                return;
            }
            lightBitmap = BitmapUtils.scaleBitmap(lightBitmap, (int) (lightBitmap.getWidth() * ratio), h);
            // The sweep runs from one streak width left of the button until it is fully past the
            // right edge: two streak widths plus the button width.
            sweepDistance = lightBitmap.getWidth() * 2 + w;
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawRect(new RectF(0, 0, w, h), paint);
        }
    }
}
