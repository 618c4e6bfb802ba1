/*
 * Sweeps a light streak left to right across a button in repeated cycles. onSizeChanged scales the
 * streak to the button height and builds a white mask the size of the button. startFlash runs a
 * value animator whose updates move the streak's x offset, and onDraw composites the streak and
 * the mask in an offscreen layer over the normal button drawing. Until a mask exists, onDraw adds
 * nothing.
 */
package com.bravoria.cashcenter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.bravoria.cashcenter.R;
import com.superappscommon.util.BitmapUtils;

public class FlashButton extends AppCompatButton {

    private Bitmap maskBitmap;
    private float offsetX;
    private Paint paint;
    private ValueAnimator animator;
    private PorterDuffXfermode xfermode;
    private float sweepDistance;
    private boolean running;
    private Bitmap lightBitmap;
    private boolean pressed;
    private int repeatCount = 5;

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        lightBitmap = BitmapUtils.drawableToBitmap(context.getApplicationContext().getResources().
                getDrawable(R.drawable.cash_center_flash_light));
        // Starting one streak width left of 0 keeps the streak off the button until the first
        // update moves it.
        offsetX = -lightBitmap.getWidth();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void startFlash() {
        if (running) {
            return;
        }
        // running is cleared only by stopFlash, so while it is set, later startFlash calls return
        // early, even after the animator has finished its cycles.
        running = true;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = animation.getAnimatedFraction();
                    // The light only sweeps during the first part of each cycle
                    if (value < 0.31034482f) {
                        // With the 1450 ms cycle the cut-off is about the first 450 ms. The
                        // cut-off times 3.2222223 is about 1, so the streak covers the full
                        // sweepDistance by then and stays past the right edge for the rest of the
                        // cycle.
                        offsetX = -lightBitmap.getWidth() + sweepDistance * animation.getAnimatedFraction() * 3.2222223f;
                        invalidate();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                try {
                    if (!running) {
                        animation.cancel();
                        return;
                    }
                    // The mode is picked only when a cycle restarts. CLEAR wipes the layer, so a
                    // pressed button shows no streak in the next cycle, while SRC_IN draws it.
                    xfermode = new PorterDuffXfermode(pressed?
                            PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        // The default of 5 gives one run plus five repeats, six sweeps in all. A value passed to
        // setRepeatCount is used at the next startFlash.
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1450L).setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopFlash() {
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        this.pressed = pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap == null) {
            return;
        }
        // In the layer the streak is drawn first. The white mask drawn with SRC_IN then keeps
        // white only where the streak has pixels, shaped by its alpha, and restoring the layer
        // blends the result onto the button.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(lightBitmap, offsetX, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Example: a 120 px button and a 40 px streak give a ratio of 3, so the streak is
            // scaled to three times its width. Above 10 the method returns and keeps the previous
            // bitmaps.
            float ratio =  h / (float) lightBitmap.getHeight();
            if (ratio > 10) {
                return;
            }
            lightBitmap = BitmapUtils.scaleBitmap(lightBitmap, (int) (lightBitmap.getWidth() * ratio), h);
            // The streak travels from one streak width left of the button until it is fully past
            // the right edge: twice the streak width plus the button width.
            sweepDistance = lightBitmap.getWidth() + w + lightBitmap.getWidth();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawRect(new RectF(0, 0, w, h), paint);
        }
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
