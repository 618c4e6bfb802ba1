/*
 * Draws one wind bitmap stretched to the full screen width, starting 80dp below the top, with its
 * height set to keep the bitmap's aspect ratio. All three pages call the same drawWind, so they
 * look identical and nothing moves.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import app.weather.ui.WeatherUtils;
import common.util.display.DensityUtil;

public class WindAnimation extends AnimItem {

    public Rect windRect;
    public Bitmap windBitmap;

    public WindAnimation(WeatherAnimView view) {
        super(view);
        windRect = new Rect();
        windBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_wind_bg);
    }

    @Override
    public void drawLeftPage(Canvas canvas) {
        drawWind(canvas);
    }

    @Override
    public void drawRightPage(Canvas canvas) {
        drawWind(canvas);
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        drawWind(canvas);
    }

    public final void drawWind(Canvas canvas) {
        final int top = DensityUtil.dpToPx(80f);
        // Float division keeps the ratio fractional.
        final float radio = (float) windBitmap.getHeight() / windBitmap.getWidth();
        // The height follows the width. For example, a 540×270 bitmap on a 1080-wide screen gives
        // a ratio of 0.5 and a bottom of top + 540.
        windRect.set(0, top, ScreenSize.x, (int) (ScreenSize.x * radio) + top);

        if (!windBitmap.isRecycled()) {
            canvas.drawBitmap(windBitmap, null, windRect, paint);
        }
    }
}
