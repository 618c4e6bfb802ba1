/*
 * Draws twelve snowflake bitmaps at fixed spots taken from a 1080×1920 design layout and scaled to
 * the current screen. The constructor turns the design coordinates and dp sizes into pixel
 * positions and sizes once. Each draw call then paints the same static flakes through drawSnow, so
 * all three pages show an identical picture and nothing here moves.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import app.weather.ui.WeatherUtils;
import common.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SnowAnimation extends AnimItem {
    public List<Pair<Float, Float>> snowPositions = new ArrayList<>(23);
    public List<Integer> snowSizesPx = new ArrayList<>(23);
    public Rect drawRect = new Rect();
    public Bitmap snowBitmap;

    // Based on design 1080 * 1920
    public static final int[] xPositions = {368, 444, 486, 533, 587, 715, 759, 766, 798, 892, 975, 1068};
    public static final int[] yPositions = {924, 332, 812, 666, 389, 563, 889, 729, 424, 487, 804, 654};
    public static final float[] snowSizeDp = {5.7f, 5.7f, 19f, 10.7f, 10.7f, 10.7f, 5.7f, 5.7f, 10.7f, 19f, 5.7f, 10.7f};

    public SnowAnimation(WeatherAnimView view) {
        super(view);

        snowBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_snow_bg_snow);

        // The three design arrays are read by the same index, so they must keep equal lengths;
        // xPositions sets the loop bound.
        for (int i = 0; i < xPositions.length; i++) {
            int posX = xPositions[i];
            int posY = yPositions[i];
            // Dividing by 1080f and 1920f keeps the scale as a float. On a 720-wide screen, x 368
            // becomes 368 × 0.667 ≈ 245.3. Integer division would give a scale of 0 on any screen
            // narrower than the design.
            snowPositions.add(new Pair<>(posX * (ScreenSize.x / 1080f), posY * (ScreenSize.y / 1920f)));
            snowSizesPx.add(DensityUtil.dpToPx(snowSizeDp[i]));
        }

    }

    @Override
    public void drawLeftPage(Canvas canvas) {
        drawSnow(canvas);
    }

    @Override
    public void drawRightPage(Canvas canvas) {
        drawSnow(canvas);
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        drawSnow(canvas);
    }

    public final void drawSnow(Canvas canvas) {
        for (int i = 0; i < snowPositions.size(); i++) {
            final float left = snowPositions.get(i).first;
            final float top = snowPositions.get(i).second;

            // Builds a square whose side is the flake's pixel size, with its corner truncated to
            // whole pixels. A null source rect stretches the whole bitmap into that square.
            drawRect.set((int) left, (int) top, (int) left + snowSizesPx.get(i), (int) top + snowSizesPx.get(i));
            // Drawing a recycled bitmap makes Canvas throw, so a recycled shared bitmap is skipped
            // instead.
            if (!snowBitmap.isRecycled()) {
                canvas.drawBitmap(snowBitmap, null, drawRect, paint);
            }
        }
    }
}
