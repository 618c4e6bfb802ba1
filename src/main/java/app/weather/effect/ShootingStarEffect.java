/*
 * Draws one shooting star at a time, falling at a 60-degree slant through the sky band between
 * skyTop and skyBottom. Each fall of the inherited animator lasts 700 ms. Its start listener picks
 * a random start point and end x, the update listener stores progress, and the end listener
 * schedules the next fall 3 to 5 seconds later while isRunning is set. Only the animating draw
 * paints, fading the star in and then out.
 */
package app.weather.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;

import app.weather.ui.WeatherUtils;
import common.util.display.DensityUtil;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import java.util.Random;

public class ShootingStarEffect extends AnimItem {
    public Bitmap starBitmap;
    public Matrix matrix = new Matrix();
    public float startX;
    public float dx;
    public float offsetX;
    public float offsetY;
    public float fallHeight;
    public float progress;
    public float startY = skyTop;
    public static final int skyTop = DensityUtil.dpToPx(100.0F);
    public static final int skyBottom = DensityUtil.dpToPx(300.0F);
    public Random random;
    public boolean isRunning = false;
    public float starWidth;

    public ShootingStarEffect(WeatherAnimView view) {
        super(view);
        starBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_fallingstar);
        starWidth = starBitmap.getWidth();
        // These are the horizontal and vertical extents of the bitmap's length once rotated 60
        // degrees; isInView uses them to locate the far end of the star.
        offsetX = (float) (starBitmap.getHeight() * Math.sin(Math.toRadians(60)));
        offsetY = (float) (starBitmap.getHeight() * Math.cos(Math.toRadians(60)));
        fallHeight = skyBottom + offsetY;

        random = new Random();
        animator.setRepeatCount(0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(700);
        animator.setStartDelay(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                float xScale = 0.5f + 0.5f * random.nextFloat();
                float yScale = random.nextFloat();
                startX = screenSize.x * xScale;
                // Integer division takes a quarter of the band; with skyTop 200 and skyBottom 600
                // px, startY lies between 200 and 300.
                startY = skyTop + (skyBottom - skyTop) / 4 * yScale;
                // The end x keeps the path at a 60-degree slope: each pixel of drop moves tan(60°)
                // ≈ 1.73 px left, so a 400 px drop ends about 693 px left of startX.
                dx = (float) (startX - (fallHeight - startY) * Math.tan(Math.toRadians(60)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isRunning) {
                    // nextInt(3) yields 0 to 2, so the next fall waits 3, 4 or 5 seconds.
                    int delay = 3 + random.nextInt(3);
                    animation.setStartDelay(delay * 1000);
                    animation.start();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops a fall already in flight once stopAnim has cleared the flag.
                if (!isRunning) {
                    animation.cancel();
                    progress = 0;
                } else {
                    progress = (float) animation.getAnimatedValue();
                    animView.invalidate();
                }
            }
        });
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        matrix.reset();
        float x = startX - (startX - dx) * progress;
        float y = startY + (fallHeight - startY) * progress;
        if (!isInView(x, y)) {
            return;
        }

        matrix.setTranslate(x, y);
        // The rotation pivots on the top centre of the translated bitmap.
        matrix.postRotate(60, x + starWidth / 2, y);

        // The fade is triangular: 0 at both ends, full at progress 0.5, and 0.5 at progress 0.25.
        float alpha = 1 - Math.abs(progress - 0.5F) / 0.5F;
        paint.setAlpha((int) (255 * alpha * alphaScale));
        if (!starBitmap.isRecycled()) {
            cvs.drawBitmap(starBitmap, matrix, paint);
        }
    }

    @Override
    public void onDrawStatic(Canvas cvs) {

    }

    @Override
    public void startAnim() {
        // The flag is set before starting; otherwise the update listener would cancel the first
        // frame and the end listener would not schedule another fall.
        isRunning = true;
        startLoopAnim();
    }

    @Override
    public void stopAnim() {
        // The flag is cleared first so that the end listener does not restart the star.
        isRunning = false;
        super.stopAnim();
        progress = 0;
    }

    // Visible if either end of the rotated star lies inside the sky band.
    public final boolean isInView(float x, float y) {
        float _x = x - offsetX;
        float _y = y + offsetY;
        if (x > 0 && x < screenSize.x && y > skyTop && y < skyBottom) {
            return true;
        } else if (_x > 0 && _x < screenSize.x && _y > skyTop && _y < skyBottom) {
            return true;
        }
        return false;
    }
}
