/*
 * Fills the top of the screen with an overcast picture scaled to screen width, keeping its aspect
 * ratio, and draws it the same way in each of the three draw phases.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.weather.ui.WeatherUtils;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

public class OvercastEffect extends AnimItem {
    public Bitmap overcastBitmap;
    public Rect bounds = new Rect();

    public OvercastEffect(WeatherAnimView view) {
        super(view);
        overcastBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_overcast_bg);
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        drawOvercast(cvs);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        drawOvercast(cvs);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        drawOvercast(cvs);
    }

    public final void drawOvercast(Canvas cvs) {
        // Height = screen width * bitmap height / bitmap width; a 1080x960 bitmap on a 720-wide
        // screen yields bounds of 720x640.
        bounds.set(0, 0, screenSize.x, (int) (screenSize.x * (overcastBitmap.getHeight() * 1.0f / overcastBitmap.getWidth())));
        if (overcastBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(overcastBitmap, null, bounds, paint);
    }
}
