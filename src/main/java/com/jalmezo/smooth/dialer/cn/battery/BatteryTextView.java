/*
 * Custom view that draws a remaining time as large numerals followed by small H and M labels, such
 * as "2H 15M", all on one vertically centred baseline. setHour and setMinute store the text and
 * invalidate the view, and onDraw reads that text. Nothing is drawn until a minute has been set.
 * The view refuses to measure unless its size is fixed by the layout.
 */
package com.jalmezo.smooth.dialer.cn.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import common.util.display.DensityUtil;
import com.tormerio.chargingreport.utils.FontUtils;

public class BatteryTextView extends View {

    /**
     * Gap in pixels between the H label and the minute digits.
     */
    public static final int spacing = DensityUtil.dpToPx(2.0F);

    public String hourText = "";
    public String minuteText;
    public boolean hourHidden;

    public Paint valuePaint;

    public Paint labelPaint;

    public BatteryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        Typeface typeface = FontUtils.createTypeface(FontUtils.Font.ROBOTO_MEDIUM, 0);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(typeface);
        valuePaint.setTextSize(DensityUtil.dpToPx(43.0F));
        valuePaint.setColor(Color.BLACK);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(typeface);
        labelPaint.setTextSize(DensityUtil.dpToPx(22.0F));
        labelPaint.setColor(Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(minuteText)) {
            return;
        }
        float ascent = -valuePaint.ascent();
        float descent = valuePaint.descent();
        // Centres the value text vertically: half the view height, plus half the text box, minus
        // the descent. For example, height 100, ascent 40 and descent 10 give 50 + 25 - 10 = 65.
        float baseline = getHeight() / 2 + (ascent + descent) / 2 - descent;

        float offset = 0;
        // With the hour hidden, the minutes start at x 0 and no H label or gap is drawn.
        if (!hourHidden) {
            canvas.drawText(hourText, 0, baseline, valuePaint);
            offset = valuePaint.measureText(hourText);
            canvas.drawText("H", offset, baseline, labelPaint);
            offset += spacing + labelPaint.measureText("H");
        }
        canvas.drawText(minuteText, offset, baseline, valuePaint);
        canvas.drawText("M", offset + valuePaint.measureText(minuteText), baseline, labelPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Throws unless both dimensions are EXACTLY and positive, so a wrap_content size, which
        // arrives as AT_MOST, fails here.
        if (!(widthMode == MeasureSpec.EXACTLY && width > 0)
                || !(heightMode == MeasureSpec.EXACTLY && height > 0)) {
            throw new IllegalStateException("Width and height must be fixed");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHour(int hour) {
        // Zero hours hides the hour part, so only the minutes show.
        if (hour == 0) {
            hourHidden = true;
            hourText = "";
        } else {
            hourHidden = false;
            hourText = String.valueOf(hour);
        }
        invalidate();
    }

    public void setMinute(int minute) {
        minuteText = String.valueOf(minute);
        invalidate();
    }
}
