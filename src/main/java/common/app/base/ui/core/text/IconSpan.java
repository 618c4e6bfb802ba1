package common.app.base.ui.core.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/** Draws an icon of the given size in place of the text it covers, centred on the line. */
public class IconSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int size;

    public IconSpan(Context context, int drawableRes, int size) {
        this.drawable = ContextCompat.getDrawable(context, drawableRes);
        this.size = size;
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, top + (bottom - top - size) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
