/*
 * Draws a heat picture at its natural pixel size in the top-right corner of the screen, unchanged
 * across the enter, animating and static phases.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.weather.ui.WeatherUtils;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

public class HotEffect extends AnimItem {
    public Bitmap hotBitmap;
    public Rect bounds = new Rect();

    public HotEffect(WeatherAnimView view) {
        super(view);
        hotBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_hot_bg);
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        drawHot(cvs);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        drawHot(cvs);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        drawHot(cvs);
    }

    public final void drawHot(Canvas cvs) {
        // The right edge is the screen's right edge; for example, a 400x300 bitmap on a 1080-wide
        // screen spans x 680 to 1080 and y 0 to 300.
        bounds.set(screenSize.x - hotBitmap.getWidth(), 0, screenSize.x, hotBitmap.getHeight());
        if (hotBitmap.isRecycled()) {
            return;
        }
        cvs.drawBitmap(hotBitmap, null, bounds, paint);
    }
}
