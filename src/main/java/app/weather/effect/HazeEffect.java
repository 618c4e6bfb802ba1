/*
 * Draws a haze picture at the top of the screen, stretched to full width with its height scaled to
 * keep the bitmap's aspect ratio, the same in every draw phase.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.weather.ui.WeatherUtils;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

public class HazeEffect extends AnimItem {
    public Bitmap hazeBitmap;
    public Rect bounds = new Rect();

    public HazeEffect(WeatherAnimView view) {
        super(view);
        hazeBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_haze_bg);
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        drawHaze(cvs);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        drawHaze(cvs);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        drawHaze(cvs);
    }

    public final void drawHaze(Canvas cvs) {
        // The bounds are recomputed on each draw from the current screenSize; for example, a
        // 720x400 bitmap on a 1080-wide screen fills 1080x600.
        bounds.set(0, 0, screenSize.x, (int) (screenSize.x * (hazeBitmap.getHeight() * 1.0f / hazeBitmap.getWidth())));
        if (hazeBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(hazeBitmap, null, bounds, paint);
    }
}
