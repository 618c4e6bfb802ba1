package app.weather.effect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;

import jalmezo.acb.com.libweather.WeatherAnimView;

/**
 * One weather effect drawn by a WeatherAnimView. It serves both generations of the effects:
 * onDrawEnter/onDrawAnimating/onDrawStatic are drawLeftPage/drawRightPage/drawCurrentPage, and
 * startAnim/stopAnim are start/stop. A started effect draws its enter frame while its animator
 * waits (start delay or between passes) and its animating frame while the animator runs; a
 * stopped one draws its static frame.
 */
public abstract class AnimItem {
    public WeatherAnimView animView;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** The screen's width and height; ScreenSize is the same point under the other name. */
    public Point screenSize;
    public Point ScreenSize;
    /** 0 to 1 and back, looping, until an effect sets its own repeat. */
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public float alphaScale = 1f;
    public boolean started;

    public AnimItem(WeatherAnimView view) {
        animView = view;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        ScreenSize = screenSize;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void draw(Canvas canvas) {
        paint.setAlpha((int) (255 * alphaScale));
        if (!started || !isAnimatable()) {
            onDrawStatic(canvas);
        } else if (animator.isRunning()) {
            onDrawAnimating(canvas);
        } else {
            onDrawEnter(canvas);
        }
    }

    public void start() {
        if (isAnimatable()) {
            started = true;
            startAnim();
        }
    }

    public void stop() {
        started = false;
        stopAnim();
    }

    public void startAnim() {
        startLoopAnim();
    }

    public void stopAnim() {
        animator.cancel();
    }

    /** Plays the animator from its start. */
    public void startLoopAnim() {
        animator.cancel();
        animator.start();
    }

    public boolean isAnimatable() {
        return true;
    }

    /** Whether the view's vertical fade applies to this effect as well as the page fade. */
    public boolean isAlphaScaled() {
        return true;
    }

    public void setAlphaScale(float alphaScale) {
        this.alphaScale = alphaScale;
    }

    public void onDrawEnter(Canvas canvas) {
        drawLeftPage(canvas);
    }

    public void onDrawAnimating(Canvas canvas) {
        drawRightPage(canvas);
    }

    public void onDrawStatic(Canvas canvas) {
        drawCurrentPage(canvas);
    }

    public void drawLeftPage(Canvas canvas) {
    }

    public void drawRightPage(Canvas canvas) {
    }

    public void drawCurrentPage(Canvas canvas) {
    }
}
