/*
 * Draws up to 24 hourly temperatures as a smooth white line, with a label over each point and a
 * marker on the first. setData stores the values and their range. onSizeChanged copies the size
 * into bounds, and onDraw maps the values to points, adds an extrapolated point at each edge, and
 * samples a CurveInterpolator every 4 dp into a path built by CurvePathHelper. progress lifts the
 * points up from the bottom edge, either at once or through a short animation.
 */
package jalmezo.acb.com.libweather;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.weather.ui.CurveInterpolator;
import app.weather.ui.TemperatureUnit;
import ui.status.DeviceUtils;

import common.util.display.DensityUtil;
import com.tormerio.chargingreport.utils.FontUtils;
import app.weather.HourlyForecast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HourlyForecastCurve extends View {

    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public List<Float> values = new ArrayList<>();
    public List<Float> xPositions = new ArrayList<>();
    public List<Float> yPositions = new ArrayList<>();

    public int spacing;
    public CurveInterpolator smoothCurve;
    
    public boolean hasData = false;
    public boolean rightToLeft;

    public Float maxValue;
    public Float minValue;

    public float progress = 0f;

    public Bitmap nowBitmap;

    public boolean pendingAnimate = false;

    public Handler handler;

    public CurvePathHelper pathHelper;

    public ObjectAnimator progressAnimator;

    public HourlyForecastCurve(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        rightToLeft = DensityUtil.isRtl();
        spacing = DensityUtil.dp(4);

        handler = new Handler(Looper.getMainLooper());

        // Animates the progress property through setProgress, so every frame redraws; 0.92 is the
        // same end value setData uses when no animation is pending.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, 0.92f).setDuration(350);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtil.dp(2.3f));
        linePaint.setColor(ContextCompat.getColor(context, android.R.color.white));

        // The cast means this view can only be built with an Activity context; any other context
        // throws ClassCastException here.
        pathHelper = new CurvePathHelper((Activity)context, linePaint);

        textPaint.setTextSize(DensityUtil.dp(15));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        textPaint.setTypeface(FontUtils.getTypeface(FontUtils.FontNames.CUSTOM_FONT_REGULAR));

        nowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_detail_temperature_now);
    }

    private void startProgressAnimation() {
        progressAnimator.start();
    }

    public void setData(List<HourlyForecast> hourlyForecastList) {
        values.clear();
        boolean fahrenheit = TemperatureUnit.isFahrenheit();
        int totalForecast = hourlyForecastList.size();
        // Only the first 24 entries are used. The list must not be empty, because Collections.max
        // and min below throw on an empty collection.
        for (int i = 0; i < totalForecast && i < 24; i++) {
            HourlyForecast forecast = hourlyForecastList.get(i);
            values.add((float) (fahrenheit ? forecast.getTempFahrenheit() : forecast.getTempCelsius()));
        }

        maxValue = Collections.max(values);
        minValue = Collections.min(values);

        smoothCurve = new CurveInterpolator(values.size() + 2);
        hasData = true;
        // With no animation pending, the curve shows at its final height at once; otherwise onDraw
        // starts the animation after its first draw.
        if (!pendingAnimate) {
            progress = 0.92f;
        }
        requestLayout();
    }

    public final void drawSegment(Canvas canvas, float x, float y) {
        pathHelper.addPoint(canvas, x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasData) {
            return;
        }

        int totalValue = values.size();

        pathHelper.reset();

        xPositions.clear();
        yPositions.clear();

        // Each value gets a column two units wide, with its point at the centre. With 3 values and
        // a width of 300, unit is 50 and the points fall at 50, 150 and 250, counted from the
        // right edge in right-to-left layouts.
        float unit = bounds.width() / (totalValue * 2f);
        // The scale is negative so that larger values sit higher. Equal max and min give 0, which
        // puts every point at the top.
        float scale = maxValue > minValue ? (bounds.bottom - bounds.top) / (minValue - maxValue) : 0f;
        float bottom = bounds.bottom;

        float temperatureNowX = 0f;
        float temperatureNowY = 0f;

        float textOffset = DensityUtil.dp(13);

        for (int i = 0; i < totalValue; ++i) {
            float x = rightToLeft ? bounds.right - unit * (2 * i + 1) : bounds.left + unit * (2 * i + 1);
            // With top 0, bottom 100, max 30 and min 20, scale is -10 and a value of 25 maps to
            // 50. Progress 0.92 then gives 100 + 0.92 * (50 - 100) = 54, and progress 0 keeps
            // every point on the bottom edge.
            float y = bottom + progress * ((bounds.top + scale * (values.get(i) - maxValue)) - bottom);

            xPositions.add(x);
            yPositions.add(y);

            if (i == 0) {
                temperatureNowX = x;
                temperatureNowY = y;
            }

            canvas.drawText(String.format(Locale.getDefault(), "%.0f°", values.get(i)), x, y - textOffset, textPaint);
        }

        // Extrapolate one extra point at each edge so the curve spans the full width
        xPositions.add(0, rightToLeft ? bounds.right : bounds.left);
        // The edge lies half a column step outside the first centre, so y is extended linearly by
        // half the difference between the first two points: ys of 54 and 60 give 51.
        yPositions.add(0, 1.500f * yPositions.get(0) - 0.500f * yPositions.get(1));

        xPositions.add(rightToLeft ? bounds.left : bounds.right);
        yPositions.add(1.5f * yPositions.get(yPositions.size() - 1) - 0.5f * yPositions.get(yPositions.size() - 2));

        // Reversing makes x ascend in both layouts, which the sampling loop below needs because it
        // steps x upward from the first entry.
        if (rightToLeft) {
            Collections.reverse(xPositions);
            Collections.reverse(yPositions);
        }

        smoothCurve.setPoints(xPositions, yPositions);

        // Count of whole 4 dp steps across the span. The loop adds one point per step, and the
        // call after it adds the final point, which can fall short of the far edge by less than
        // one step.
        int segments = (int) Math.abs((xPositions.get(xPositions.size() - 1) - xPositions.get(0))
                / spacing);

        float x = xPositions.get(0);
        float y = smoothCurve.interpolate(x);
        pathHelper.startAt(x, y);
        for (int i = 0; i < segments; ++i) {
            drawSegment(canvas, x, y);
            x = x + spacing;
            y = smoothCurve.interpolate(x);
        }
        drawSegment(canvas, x, y);

        canvas.drawPath(pathHelper.getPath(), linePaint);
        canvas.drawBitmap(nowBitmap, temperatureNowX - nowBitmap.getWidth() * 0.5f, temperatureNowY - nowBitmap.getHeight() * 0.5f, bitmapPaint);
        // The animation starts 110 ms after a frame has been drawn, on the main thread. The flag
        // is cleared first so that later draws do not start it again.
        if (pendingAnimate) {
            pendingAnimate = false;
            handler.postDelayed(() -> HourlyForecastCurve.this.startProgressAnimation(), 110);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Width uses the same 55 dp per item formula as HourlyForecastIcons; height is whatever
        // the parent offers.
        setMeasuredDimension(values.size() * DensityUtil.dp(55), height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, getWidth(), getHeight());
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Builds the curve in pieces. Each piece is drawn and restarted at the current point once it
     * has moved more than threshold from where it began; onDraw draws the last piece.
     */
    public static class CurvePathHelper {
        public Path path = new Path();
        public Paint paint;
        public float lastX;
        public float lastY;
        public final float threshold;

        public CurvePathHelper(Activity activity, Paint paint) {
            this.paint = paint;
            Point screenSize = DeviceUtils.getScreenSize(activity);
            threshold = Math.min(screenSize.x, screenSize.y);
        }

        public Path getPath() {
            return path;
        }

        // Draws and restarts the path once it moves farther than the screen's shorter side
        public void addPoint(Canvas canvas, float x, float y) {
            path.lineTo(x, y);
            // lastX and lastY change only in startAt, so the distance is measured from the start
            // of the current piece, not from the previous point.
            if (Math.abs(x - lastX) > threshold || Math.abs(y - lastY) > threshold) {
                canvas.drawPath(path, paint);
                path.reset();
                startAt(x, y);
            }
        }

        public void startAt(float x, float y) {
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        public void reset() {
            path.reset();
        }
    }
}
