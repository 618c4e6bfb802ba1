/*
 * Animates three cloud bitmaps in two phases. Over 2300 ms, cloudAnimator carries the left cloud
 * from off-screen to mid-screen and the middle cloud in from the left edge, while the right cloud
 * settles inward by cloudOffset. The inherited animator then drifts them for 2000 ms: the left and
 * middle clouds move left by cloudOffset, and the right cloud moves right by the same amount. Both
 * listeners write the shared leftX, middleX and rightX, which the enter and animating draws read;
 * the static draw uses fixed positions instead.
 */
package app.weather.effect;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.weather.ui.WeatherUtils;
import common.util.display.DensityUtil;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

public class CloudEffect extends AnimItem {

    /**
     * On a 1080-px-wide screen, startLeftX = -324, endMiddleX = 540, travelMiddle = 486 and
     * travelRight = 572.
     */
    public final int startLeftX = (int) (0.3f * -screenSize.x);

    public final int endMiddleX = (int) (0.5f * screenSize.x);
    public final int travelMiddle = (int) (0.45f * screenSize.x);
    public final int travelRight = (int) (0.53f * screenSize.x);
    public int cloudOffset = DensityUtil.dpToPx(30.0F);

    public int leftY = DensityUtil.dpToPx(230.0F);
    public int middleY = DensityUtil.dpToPx(230.0F);
    public int rightY = DensityUtil.dpToPx(180.0F);
    /**
     * These are the current x positions; they stay 0 until the first animator update.
     */
    public int leftX, middleX, rightX;
    public Bitmap cloudLeftBitmap;
    public Bitmap cloudMiddleBitmap;
    public Bitmap cloudRightBitmap;
    public ValueAnimator cloudAnimator = ValueAnimator.ofFloat(0f, 1f);

    public CloudEffect(WeatherAnimView view) {
        super(view);
        cloudLeftBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_cloudy_bg_cloud_left);
        cloudMiddleBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_cloudy_bg_cloud_middle);
        cloudRightBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_cloudy_bg_cloud_right);

        cloudAnimator.setDuration(2300);
        cloudAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cloudAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                leftX = (int) (startLeftX + progress * (endMiddleX - startLeftX));
                middleX = (int) (progress * travelMiddle);
                // rightX goes from travelRight + cloudOffset at progress 0 to travelRight at 1; on
                // a 1080-px-wide screen, leftX at progress 0.5 is -324 + 0.5 * 864 = 108.
                rightX = (int) (travelRight + (1 - progress) * cloudOffset);
                animView.invalidate();
            }
        });


        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
        // The delay equals the entry duration, so when both start together, the drift begins as
        // the entry ends, from the exact positions it reached (endMiddleX, travelMiddle,
        // travelRight).
        animator.setStartDelay(cloudAnimator.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                leftX = (int) (endMiddleX - progress * cloudOffset);
                middleX = (int) (travelMiddle - progress * cloudOffset);
                rightX = (int) (travelRight + progress * cloudOffset);
                animView.invalidate();
            }
        });
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        if (cloudLeftBitmap.isRecycled() || cloudMiddleBitmap.isRecycled() || cloudRightBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(cloudLeftBitmap, leftX, leftY, paint);
        cvs.drawBitmap(cloudMiddleBitmap, middleX, middleY, paint);
        cvs.drawBitmap(cloudRightBitmap, rightX, rightY, paint);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        if (cloudLeftBitmap.isRecycled() || cloudMiddleBitmap.isRecycled() || cloudRightBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(cloudLeftBitmap, leftX, leftY, paint);
        cvs.drawBitmap(cloudMiddleBitmap, middleX, middleY, paint);
        cvs.drawBitmap(cloudRightBitmap, rightX, rightY, paint);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        if (cloudLeftBitmap.isRecycled() || cloudMiddleBitmap.isRecycled() || cloudRightBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(cloudLeftBitmap, 0, leftY, paint);
        cvs.drawBitmap(cloudMiddleBitmap, 0, middleY, paint);
        // The right cloud is placed where the drift phase leaves it.
        cvs.drawBitmap(cloudRightBitmap, travelRight + cloudOffset, rightY, paint);
    }

    @Override
    public void startAnim() {
        super.startAnim();
        // A running entry is cancelled so that each startAnim replays it from the beginning.
        if (cloudAnimator.isRunning())
            cloudAnimator.cancel();
        cloudAnimator.start();
    }
}
