package app.weather.effect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

import jalmezo.acb.com.libweather.WeatherAnimView;

/** Falling rain drawn as slanted streaks: many long ones for showers, few short ones for drizzle. */
public class RainAnimation extends AnimItem {
    public enum RainType {NORMAL, SHOWER, DRIZZLE}

    public final float[] dropX;
    public final float[] dropY;
    public final float length;

    public RainAnimation(WeatherAnimView view, RainType type) {
        super(view);
        int count = type == RainType.SHOWER ? 80 : type == RainType.DRIZZLE ? 25 : 50;
        length = screenSize.y / (type == RainType.DRIZZLE ? 60f : 30f);
        dropX = new float[count];
        dropY = new float[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            dropX[i] = random.nextFloat() * screenSize.x;
            dropY[i] = random.nextFloat() * screenSize.y;
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(type == RainType.SHOWER ? 600 : 1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animView.invalidate();
            }
        });
    }

    @Override
    public void onDrawAnimating(Canvas canvas) {
        drawRain(canvas, (Float) animator.getAnimatedValue());
    }

    @Override
    public void onDrawStatic(Canvas canvas) {
        drawRain(canvas, 0f);
    }

    @Override
    public void onDrawEnter(Canvas canvas) {
        drawRain(canvas, 0f);
    }

    /** Each drop falls one screen height per pass, wrapping at the bottom. */
    public final void drawRain(Canvas canvas, float progress) {
        int alpha = paint.getAlpha();
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha / 2);
        for (int i = 0; i < dropX.length; i++) {
            float y = (dropY[i] + progress * screenSize.y) % screenSize.y;
            canvas.drawLine(dropX[i], y, dropX[i] - length / 4, y + length, paint);
        }
    }
}
