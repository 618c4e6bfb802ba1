/*
 * Draws up to 24 hourly forecast columns, each with a weather icon, an hour label and a dot on a
 * shared baseline; the first column gets a now marker and primary text colour instead. setData
 * copies the forecasts and the listener, then asks for layout and a redraw. onMeasure sets the
 * width to 55 dp per item, and onSizeChanged records the bounds that onDraw splits into columns.
 * Icons are decoded on first use and cached by drawable resource id.
 */
package jalmezo.acb.com.libweather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import app.weather.ui.WeatherCallbacks;
import app.weather.ui.WeatherUtils;
import ui.status.DeviceUtils;

import common.util.display.DensityUtil;
import com.tormerio.chargingreport.utils.FontUtils;
import app.weather.HourlyForecast;
import app.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HourlyForecastIcons extends View {

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<HourlyForecast> items = new ArrayList<>();
    public RectF bounds = new RectF();
    public RectF iconBounds = new RectF();

    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    public Bitmap nowIcon;

    public WeatherCallbacks.ForecastListener listener;

    public boolean rightToLeft;

    public float iconSize;

    public HourlyForecastIcons(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        rightToLeft = DensityUtil.isRtl();

        textPaint.setTextSize(DensityUtil.dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_secondary));
        textPaint.setTypeface(FontUtils.getTypeface(FontUtils.FontNames.CUSTOM_FONT_REGULAR));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_primary));

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_primary));

        Point screenSize = DeviceUtils.getScreenSize((Activity) getContext());
        // The shorter screen side; drawBaseline uses it as the length of the longest single line
        // piece.
        iconSize = Math.min(screenSize.x, screenSize.y);

        nowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_detail_time_now);
    }

    public void setData(List<HourlyForecast> hourlyForecastList, WeatherCallbacks.ForecastListener listener) {
        // Kept for loadIcon's day or night check during later draws.
        this.listener = listener;
        items.clear();
        int itemCount = hourlyForecastList.size();
        for (int i = 0; i < itemCount && i < 24; i++) {
            items.add(hourlyForecastList.get(i));
        }

        requestLayout();
        invalidate();
    }

    // Draws the baseline in pieces no longer than the screen's shorter side
    public final void drawBaseline(Canvas canvas, float baseline) {
        int width = getWidth();
        float left = 0f;
        float right = 0f;
        do {
            right = Math.min(left + iconSize, width);
            canvas.drawLine(left, baseline, right, baseline, linePaint);
            left = right;
        } while (right < width - 0.5f);
    }

    /**
     * The listener and the hour decide whether day or night artwork is used. Each resulting
     * resource id is decoded once, and later calls return the cached bitmap.
     */
    public final Bitmap loadIcon(WeatherResponse.WeatherCondition condition, int hour) {
        int iconResource = WeatherUtils.getSmallIconResource(condition, WeatherUtils.isNightTime(listener, hour, 0));

        Bitmap icon = bitmapCache.get(iconResource);
        if (icon != null) {
            return icon;
        } else {
            icon = BitmapFactory.decodeResource(getContext().getResources(), iconResource);
            bitmapCache.put(iconResource, icon);
            return icon;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Columns match HourlyForecastCurve: each item is centred in a slot two units wide,
        // counted from the right edge in right-to-left layouts.
        float unit = bounds.width() / (items.size() * 2f);
        float baseline = getHeight() - DensityUtil.dp(10);
        float textLine = baseline - DensityUtil.dp(16);
        float circleRadius = DensityUtil.dp(2.5f);
        float iconTop = DensityUtil.dp(6);
        // With a height of 100 dp, the baseline is at 90, the text at 74, and after the extra 6 dp
        // below, the icons span 6 to 56 dp.
        float iconBottom = textLine - DensityUtil.dp(12);

        iconBottom -= DensityUtil.dp(6);

        drawBaseline(canvas, baseline);

        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            HourlyForecast forecast = items.get(i);
            Bitmap icon = loadIcon(forecast.getCondition(), forecast.getHour());
            // Half of the width that keeps the bitmap's aspect ratio at the box height, so the
            // icon is centred on x.
            float iconWidth = (iconBottom - iconTop) * icon.getWidth() / icon.getHeight() / 2f;
            float x = rightToLeft ? bounds.right - unit * (2 * i + 1) : (2 * i + 1) * unit + bounds.left;
            iconBounds.set(x - iconWidth, iconTop, x + iconWidth, iconBottom);
            canvas.drawBitmap(icon, null, iconBounds, iconPaint);

            if (i == 0) {
                canvas.drawBitmap(nowIcon, x - nowIcon.getWidth() * 0.5f, baseline - nowIcon.getHeight() * 0.5f, iconPaint);
                // The colour is set for every item because textPaint is shared; otherwise one
                // column's colour would carry over to the next.
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_primary));
            } else {
                canvas.drawCircle(x, baseline, circleRadius, circlePaint);
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_secondary));
            }
            // Hour 7 prints as 07:00.
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", forecast.getHour()), x, textLine, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(items.size() * DensityUtil.dp(55), height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, getWidth(), getHeight());
    }


}
