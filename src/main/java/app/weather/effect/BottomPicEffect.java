/*
 * Draws one decorative picture across the full screen width, anchored to the bottom edge, the same
 * way in every draw phase and without animation. The picture is loaded only when the configured
 * level is at least 2; otherwise nothing is drawn.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.weather.ui.WeatherUtils;
import app.weather.settings.LevelConfig;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

public class BottomPicEffect extends AnimItem {
    public Bitmap picture;
    public boolean visible;
    public Rect bounds = new Rect();
    public BottomPicEffect(WeatherAnimView view) {
        super(view);
        // LevelConfig defaults to level 2, so the picture shows unless the level is set lower.
        visible = LevelConfig.getLevel() >= 2;
        if (visible) {
            picture = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_bottom_pic);
        }
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        drawPicture(cvs);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        drawPicture(cvs);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        drawPicture(cvs);
    }

    @Override
    public boolean isAnimatable() {
        return false;
    }

    public final void drawPicture(Canvas cvs) {
        // This check must come before the recycled check, because picture stays null when not
        // visible.
        if (!visible) {
            return;
        }
        if (picture.isRecycled()) {
            return;
        }
        final float scale = picture.getHeight() * 1.0F / picture.getWidth();
        // The height keeps the bitmap's aspect ratio at screen width; for example, a 540x200
        // bitmap on a 1080-wide screen gives h = 400.
        final int h = (int) (scale * screenSize.x);

        bounds.set(0, screenSize.y - h, screenSize.x, screenSize.y);
        cvs.drawBitmap(picture, null, bounds, paint);
    }
}
