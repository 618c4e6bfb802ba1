/*
 * Animates a sunny backdrop: a sun bitmap scaled four times into the top-right corner, plus a
 * light beam and two hexagons rotated about the pivot (screenWidth, pivotY). start() runs
 * rotateAnimator for 2.3 s, which swings the overlays from 50° to 30° while the hexagons drift
 * apart. The inherited animator, delayed by that same duration, then swings them from 30° to 45°
 * over 10 s and drifts the hexagons back. Both update listeners rebuild the three shared matrices
 * that the left and right pages draw. drawCurrentPage overwrites those matrices with the static
 * 50° pose.
 */
package app.weather.effect;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import app.weather.ui.WeatherUtils;
import ui.animation.Interpolators;
import common.util.display.DensityUtil;

public class SunnyAnimation extends AnimItem {
    public Bitmap sunBitmap;
    public Bitmap lightBitmap;
    public Bitmap hexBigBitmap;
    public Bitmap hexSmallBitmap;

    public Rect sunRect;
    public Matrix lightMatrix;
    public Matrix bigHexMatrix;
    public Matrix smallHexMatrix;

    public int lightX;
    public int bigHexY;
    public int smallHexY;
    public int pivotY;

    public int sunLeft;

    public float sunStartAngle = 50f;
    public float hexStartAngle = 20f;
    public float hexAngleDelta = sunStartAngle - hexStartAngle;
    public float hexDrift = 15f;
    public int driftDistance = DensityUtil.dpToPx(20f);

    public int screenWidth;
    public ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0f, 1f);

    public SunnyAnimation(WeatherAnimView view) {
        super(view);
        this.screenWidth = DensityUtil.getScreenWidth(view.getContext());

        this.pivotY = DensityUtil.dpToPx(20f);
        this.sunRect = new Rect();

        this.sunBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_sunny_bg_sun);
        this.lightBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_sunny_bg_light);
        this.hexBigBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_sunny_bg_hexagon_big);
        this.hexSmallBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_sunny_bg_hexagon_small);

        // The sun is drawn at four times its bitmap size, flush with the right edge. A 90-px-wide
        // bitmap on a 1080 screen starts at x 720.
        sunLeft = screenWidth - sunBitmap.getWidth() * 4;

        // Centres the light bitmap horizontally on the right edge, which is also the rotation
        // pivot's x.
        lightX = screenWidth - lightBitmap.getWidth() / 2;
        // Hexagons sit 60dp and 80dp above the bottom of the fourfold sun rect.
        bigHexY = sunBitmap.getHeight() * 4 - DensityUtil.dpToPx(60f);
        smallHexY = sunBitmap.getHeight() * 4 - DensityUtil.dpToPx(80f);

        lightMatrix = new Matrix();
        bigHexMatrix = new Matrix();
        smallHexMatrix = new Matrix();

        rotateAnimator.setInterpolator(Interpolators.accelerateDecelerateInterpolator);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                lightMatrix.reset();
                bigHexMatrix.reset();
                smallHexMatrix.reset();

                // for light
                lightMatrix.setTranslate(lightX, pivotY);
                // The bitmap is translated first and then rotated about (screenWidth, pivotY) in
                // screen space. The angle 50 − 20·fraction runs from 50° at fraction 0 to 30° at
                // fraction 1.
                lightMatrix.postRotate(sunStartAngle - hexStartAngle * fraction, screenWidth, pivotY);

                // for big hex
                bigHexMatrix.setTranslate(screenWidth - hexBigBitmap.getWidth() / 2, bigHexY + driftDistance * fraction);
                bigHexMatrix.postRotate(sunStartAngle - hexStartAngle * fraction, screenWidth, pivotY);

                // for small hex
                smallHexMatrix.setTranslate(screenWidth - hexSmallBitmap.getWidth() / 2, smallHexY - driftDistance * fraction);
                smallHexMatrix.postRotate(sunStartAngle - hexStartAngle * fraction, screenWidth, pivotY);

                animView.invalidate();
            }
        });
        rotateAnimator.setDuration(2300L);

        animator.setInterpolator(Interpolators.accelerateDecelerateInterpolator);
        animator.setDuration(10000L);
        // The start delay matches rotateAnimator's 2300 ms, so when both start together this sweep
        // takes over where the rotation ended.
        animator.setStartDelay(rotateAnimator.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float fraction = (Float) animation.getAnimatedValue();
                lightMatrix.reset();
                bigHexMatrix.reset();
                smallHexMatrix.reset();

                // for light
                lightMatrix.setTranslate(lightX, pivotY);
                // hexAngleDelta is 50 − 20 = 30, so the angle runs from 30° to 45°, continuing
                // from rotateAnimator's final 30°.
                lightMatrix.postRotate(hexAngleDelta + hexDrift * fraction, screenWidth, pivotY);

                // for big hex
                bigHexMatrix.setTranslate(screenWidth - hexBigBitmap.getWidth() / 2, bigHexY + driftDistance - driftDistance * fraction);
                bigHexMatrix.postRotate(hexAngleDelta + hexDrift * fraction, screenWidth, pivotY);

                // for small hex
                smallHexMatrix.setTranslate(screenWidth - hexSmallBitmap.getWidth() / 2, smallHexY - driftDistance + driftDistance * fraction);
                smallHexMatrix.postRotate(hexAngleDelta + hexDrift * fraction, screenWidth, pivotY);

                animView.invalidate();
            }
        });

    }

    @Override
    public void drawLeftPage(Canvas canvas) {
        // All four bitmaps must be unrecycled. If any one is recycled the whole scene is skipped,
        // which avoids a partial draw and Canvas's exception on recycled bitmaps.
        if (!sunBitmap.isRecycled()
                && !lightBitmap.isRecycled()
                && !hexBigBitmap.isRecycled()
                && !hexSmallBitmap.isRecycled()) {

            // background sun
            sunRect.set(sunLeft, 0, screenWidth, sunBitmap.getHeight() * 4);
            canvas.drawBitmap(sunBitmap, null, sunRect, paint);
            // light
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);
            // hexagon big
            canvas.drawBitmap(hexBigBitmap, bigHexMatrix, paint);
            // hexagon small
            canvas.drawBitmap(hexSmallBitmap, smallHexMatrix, paint);
        }
    }

    @Override
    public void drawRightPage(Canvas canvas) {
        if (!sunBitmap.isRecycled()
                && !lightBitmap.isRecycled()
                && !hexBigBitmap.isRecycled()
                && !hexSmallBitmap.isRecycled()) {

            // background sun
            sunRect.set(sunLeft, 0, screenWidth, sunBitmap.getHeight() * 4);
            canvas.drawBitmap(sunBitmap, null, sunRect, paint);
            // light
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);
            // hexagon big
            canvas.drawBitmap(hexBigBitmap, bigHexMatrix, paint);
            // hexagon small
            canvas.drawBitmap(hexSmallBitmap, smallHexMatrix, paint);
        }
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        if (!sunBitmap.isRecycled()
                && !lightBitmap.isRecycled()
                && !hexBigBitmap.isRecycled()
                && !hexSmallBitmap.isRecycled()) {

            // background sun
            sunRect.set(sunLeft, 0, screenWidth, sunBitmap.getHeight() * 4);
            canvas.drawBitmap(sunBitmap, null, sunRect, paint);
            // light
            lightMatrix.setTranslate(lightX, pivotY);
            lightMatrix.postRotate(sunStartAngle, screenWidth, pivotY);
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);
            // hexagon big
            bigHexMatrix.setTranslate(screenWidth - hexBigBitmap.getWidth()/2, bigHexY);
            bigHexMatrix.postRotate(sunStartAngle, screenWidth, pivotY);
            canvas.drawBitmap(hexBigBitmap, bigHexMatrix, paint);

            // hexagon small
            smallHexMatrix.setTranslate(screenWidth - hexSmallBitmap.getWidth() / 2, smallHexY);
            smallHexMatrix.postRotate(sunStartAngle, screenWidth, pivotY);
            canvas.drawBitmap(hexSmallBitmap, smallHexMatrix, paint);
        }
    }

    @Override
    public void start() {
        super.start();

        // A running rotation is cancelled first, so each start replays the sweep from 50°.
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }

        String message = "Start sunny background animation: " + this;
        rotateAnimator.start();
    }
}
