/*
 * Animates a night sky of twenty stars laid out in a 4-ring by 5-column grid. On the right page
 * the stars slide left as the 40-second looping animator advances, wrap around the screen width
 * and ride a shallow parabola while twinkling. The twinkle cycle is a per-star state machine (fade
 * out, fade in, hold) that is gated by a random delay counted from start(). The current page draws
 * every star fixed at its start position, and the left page draws nothing. initStars depends on
 * screenWidth, so the constructor must set screenWidth before calling it.
 */
package app.weather.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import app.weather.ui.WeatherUtils;
import ui.animation.Interpolators;
import common.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarAnimation extends AnimItem {
    public int rings = 4;
    public int columns = 5;
    public int starGroupSize = 1;
    /**
     * Computed once from the initializers above, in declaration order: 4 × 5 × 1 = 20. Changing
     * rings or columns later does not update it, nor does it resize stars.
     */
    public int starCount = rings * columns * starGroupSize;

    // drawables
    public Bitmap[] starBitmaps;
    // parabola
    public float curveCoeff;
    public float slope;
    public float baseY;

    public static final int minRadius = DensityUtil.dpToPx(100f);
    public static final int maxRadius = DensityUtil.dpToPx(300f);

    public List<Star> stars = new ArrayList<>(starCount);
    public int screenWidth;
    public long startTime;
    public Float progress;

    public StarAnimation(WeatherAnimView view) {
        super(view);

        final Bitmap starLeftLargeBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_left_l);
        final Bitmap starRightLargeBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_right_l);
        final Bitmap starLeftMiddleBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_left_m);
        final Bitmap starRightMiddleBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_right_m);
        final Bitmap starLeftSmallBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_left_s);
        final Bitmap starRightSmallBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_night_bg_star_right_s);

        starBitmaps = new Bitmap[6];
        starBitmaps[0] = starLeftLargeBitmap;
        starBitmaps[1] = starRightLargeBitmap;
        starBitmaps[2] = starLeftMiddleBitmap;
        starBitmaps[3] = starRightMiddleBitmap;
        starBitmaps[4] = starLeftSmallBitmap;
        starBitmaps[5] = starRightSmallBitmap;

        screenWidth = DensityUtil.getScreenWidth(view.getContext());

        // Chosen so the curve y = a·x(x − W) + startY passes through startY at x = 0 and at x = W
        // and rises by d/3 at x = W/2. Here d is 100dp in pixels, so a star peaks about 33dp
        // higher mid-screen. The 4f forces float division.
        curveCoeff = (DensityUtil.dpToPx(100f) * 4f) / (screenWidth * 3 * screenWidth);
        slope = -curveCoeff * screenWidth;
        // baseY equals maxRadius, so in the y formula baseY − (maxRadius − startY) reduces to
        // startY.
        baseY = maxRadius;

        initStars();

        animator.setDuration(40000L);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(Interpolators.linearInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // progress stays null until the first update; drawRightPage reads null as 0.
                progress = (Float) animation.getAnimatedValue();
                animView.invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // reset y position
                for (Star star: stars) {
                    star.y = star.startY;
                }
            }
        });
    }

    @Override
    public void drawLeftPage(Canvas canvas) {
    }

    @Override
    public void drawRightPage(Canvas canvas) {
        final long now = System.currentTimeMillis();
        final long elapsed = now - startTime;

        for (int i = 0; i < starCount; i++) {
            final Star star = stars.get(i);

            // Shifts the star left by progress × width and wraps it. With W = 1080, startX = 200
            // and progress 0.5, x = −340, which wraps to 740. A single added width is enough while
            // the shift stays within one screen width.
            float finalX = star.startX - screenWidth * (progress == null ? 0f : progress);
            star.x = finalX;
            if (finalX < 0) {
                star.x = finalX + screenWidth;
            }

            // A star cannot leave ON or OFF until its delay (0, 1 or 2 s) has passed since
            // startTime. An ON star loses twinkleStep alpha each frame until it hits 0 and turns
            // OFF. An OFF star gains alpha until it hits 255 and then holds.
            if (star.state == Star.STATE_ON && elapsed > star.delay) {
                star.alpha -= star.twinkleStep;
                if (star.alpha <= 0) {
                    star.alpha = 0;
                    star.state = Star.STATE_OFF;
                }
            } else if (star.state == Star.STATE_OFF && elapsed > star.delay) {
                star.alpha += star.twinkleStep;
                if (star.alpha >= 255) {
                    star.alpha = 255;

                    star.restartFade();
                }
            }

            // After fading in, a star holds at full alpha for FADE_FRAME_COUNT frames. The count
            // runs 20 to 0 and the star returns to ON on the twentieth frame.
            if (star.state == Star.STATE_NORMAL) {
                if (star.advanceFade()) {
                    star.state = Star.STATE_ON;
                }
            }

            paint.setAlpha((int) (star.alpha * alphaScale));
            // The star is re-placed on the parabola from its current x each frame, so the value
            // set on repeat is overwritten here.
            star.y = curveCoeff * star.x * star.x + slope * star.x + baseY - (maxRadius - star.startY);

            if (!starBitmaps[star.bitmapIndex].isRecycled()) {
                canvas.drawBitmap(starBitmaps[star.bitmapIndex], star.x, star.y, paint);
            }
        }
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            final Star star = stars.get(i);
            // Uses startX, not the drifted x, so every star sits at its initial point on the arc
            // and its twinkle state is not advanced.
            star.y = curveCoeff * star.startX * star.startX + slope * star.startX + baseY - (maxRadius - star.startY);
            if (!starBitmaps[star.bitmapIndex].isRecycled()) {
                canvas.drawBitmap(starBitmaps[star.bitmapIndex], star.startX, star.y, paint);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // Reset on each start so star delays count from this moment.
        startTime = System.currentTimeMillis();
    }

    /**
     * Empty, with no call to super.stop, so whatever AnimItem.stop does is skipped for this item.
     */
    @Override
    public void stop() {
    }

    public final void initStars() {
        Random random = new Random();

        // Each star gets a random spot within its own grid cell. With W = 1080 a cell is 216 px
        // wide, and the ring height is (300dp − 100dp)/4 = 50dp. Star 7 falls in column 2 and ring
        // 1, so its x is in [432, 648). nextInt needs a positive bound, so screenWidth must be at
        // least columns.
        int maxX = screenWidth / columns;
        int maxY = (maxRadius - minRadius) / rings;

        for (int i = 0; i < starCount; i++) {
            final int finalIndex = i / starGroupSize;
            final int columnIndex = finalIndex % columns;
            final int ringIndex = finalIndex / columns;

            final int x = random.nextInt(maxX) + maxX * columnIndex;
            final int y = random.nextInt(maxY) + minRadius + maxY * ringIndex;
            // Gives 4, 5 or 6. These are OFF, ON, and a value that matches no branch in
            // drawRightPage, so such a star keeps alpha 255 and never twinkles.
            final int state = random.nextInt(3) + 4;
            final int bitmapIndex = random.nextInt(6);
            final long delay = random.nextInt(3) * 1000;
            // A step of 4 to 6 means a full fade takes 43 to 64 frames (255/6 rounded up, 255/4
            // rounded up).
            final int twinkleStep = random.nextInt(3) + 4;

            Star star = new Star(x, y, bitmapIndex, state, delay, twinkleStep);
            stars.add(star);
        }
    }


    public static class Star {
        public float startX;
        public float startY;
        public float x;
        public float y;
        public int state;
        public int twinkleStep;
        public int alpha;
        public long delay;
        public int bitmapIndex;

        static final int STATE_NORMAL = 0;
        static final int STATE_ON = 5;
        static final int STATE_OFF = 4;

        public int fadeFrames;
        static final int FADE_FRAME_COUNT = 20;

        public Star(float x, float y, int bitmapIndex, int state, long delay, int twinkleStep) {
            this.startX = x;
            this.startY = y;
            this.y = y;
            this.x = x;
            this.bitmapIndex = bitmapIndex;
            this.state = state;
            this.delay = delay;
            this.twinkleStep = twinkleStep;
            // An ON star begins invisible. On its first eligible frame it clamps to 0, turns OFF
            // and then fades in.
            this.alpha = state == STATE_ON?0:255;
        }

        public boolean advanceFade() {
            // Only reaches 0 after restartFade has set it to 20. Called from any other starting
            // value, it would count further negative.
            fadeFrames--;
            return fadeFrames == 0;
        }

        public void restartFade() {
            state = STATE_NORMAL;
            fadeFrames = FADE_FRAME_COUNT;
        }
    }

}
