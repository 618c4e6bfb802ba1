/*
 * Draws a fixed scatter of 23 dust specks from one bitmap, the same in every draw phase. Each
 * speck's reference position is scaled to the screen once in the constructor; specks flagged large
 * are drawn at full bitmap size and the rest at half size.
 */
package app.weather.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import app.weather.ui.WeatherUtils;
import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import java.util.ArrayList;
import java.util.List;

public class DustEffect extends AnimItem {

    // Dust positions laid out for a 1080x1920 screen, scaled to the actual size.
    public static final int[] xCoords =
            {250, 281, 262, 376, 434, 495, 509, 560, 574, 636, 696, 700, 763, 770, 789, 792,
                    816, 811, 885, 885, 945, 1070, 595};
    /**
     * Must have the same length as xCoords; index i of each array describes the same speck.
     */
    public static final int[] yCoords =

            {581, 728, 801, 694, 768, 710, 591, 690, 811, 665, 593, 442, 359, 574, 503, 621,
                    470, 695, 471, 559, 549, 468, 498};

    /**
     * Indexed by speck like the coordinate arrays; only entries 0, 12 and 16 are large.
     */
    public static final boolean[] isLarge =
            {true, false, false, false, false, false, false, false, false, false, false, false, true,
                    false, false, false, true, false, false, false, false, false, false};
    /**
     * Holds the scaled positions; for example, (250, 581) on a 720x1280 screen becomes about
     * (166.7, 387.3).
     */
    public List<Pair<Float, Float>> positions = new ArrayList<>(23);
    public Rect smallRect = new Rect();
    public Rect largeRect = new Rect();
    public Bitmap dustBitmap;

    public DustEffect(WeatherAnimView view) {
        super(view);
        dustBitmap = WeatherUtils.getCachedBitmap(R.drawable.weather_detail_dust_bg_dust);
        largeRect.set(0, 0, dustBitmap.getWidth(), dustBitmap.getHeight());
        // Halving uses integer division, so a 25x25 bitmap gives a 12x12 small rect.
        smallRect.set(0, 0, dustBitmap.getWidth() / 2, dustBitmap.getHeight() / 2);
        for (int i = 0; i < xCoords.length; i++) {
            int x = xCoords[i];
            int y = yCoords[i];
            positions.add(new Pair<>(x * (screenSize.x / 1080.0F), y * (screenSize.y / 1920.0F)));
        }
    }

    @Override
    public void onDrawEnter(Canvas cvs) {
        drawDust(cvs);
    }

    @Override
    public void onDrawAnimating(Canvas cvs) {
        drawDust(cvs);
    }

    @Override
    public void onDrawStatic(Canvas cvs) {
        drawDust(cvs);
    }

    public final void drawDust(Canvas cvs) {

        for (int i = 0; i < positions.size(); i++) {
            Rect rect;
            if (isLarge[i]) {
                rect = largeRect;
            } else {
                rect = smallRect;
            }
            float x = positions.get(i).first;
            float y = positions.get(i).second;
            // width() and height() are read before set runs, so the shared rect keeps its size and
            // only moves to this speck's position.
            rect.set((int) x, (int) y, (int) x + rect.width(), (int) y + rect.height());
            if (dustBitmap.isRecycled()) {
                continue;
            }
            cvs.drawBitmap(dustBitmap, null, rect, paint);
        }
    }
}
