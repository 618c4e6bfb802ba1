/*
 * Draws a light strip that sweeps across an image view's picture. The constructor hides the view,
 * turns on software rendering and loads the strip bitmap with a 30% alpha paint in SRC_ATOP mode,
 * so the strip shows only over the image's opaque pixels. Callers move the strip with
 * setFlashLightTranslate and fade it with setFlashLightAlpha; onDraw paints the strip only while
 * the translate value is not negative.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bravoria.cashcenter.R;
import com.superappscommon.util.BitmapUtils;
import com.superappscommon.util.DisplayUtils;

/**
 * decription:图片光扫过效果
 */
public class BladeFlashImage extends android.support.v7.widget.AppCompatImageView {
    private Paint flashPaint;
    private Bitmap flashBitmap;
    /**
     * A value of -1 keeps the strip hidden until a caller supplies a position of 0 or more.
     */
    float translateX = -1f;
    /**
     * The distance the strip travels: view width plus strip width. It is filled in on the first
     * translate call and then kept.
     */
    private int viewWidth;
    private int flashWidth;
    private Rect clipRect = new Rect();

    public BladeFlashImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        int visibility = getVisibility();
        if (!isInEditMode() && visibility == View.VISIBLE) {
            // The view is hidden only if it started visible and is not in edit mode, so a caller
            // must make it visible to show the sweep.
            setVisibility(View.INVISIBLE);//初始时不可见
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使关闭硬件加速，因为使用到PorterDuff

        int flashBitmapId = R.drawable.cash_center_flash_light;
        flashPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // 0.3 × 255 = 76.5, which truncates to an alpha of 76.
        flashPaint.setAlpha((int) ((0.3f) * 255));//透明度
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        flashBitmap = BitmapUtils.decodeResource(resources, flashBitmapId);

        flashWidth = DisplayUtils.dpToPx(50);

    }

    private void drawFlash(Canvas canvas){
        // The strip's right edge sits at translateX × viewWidth. For a 300 px view with a 150 px
        // strip, viewWidth is 450: at 0 the strip spans -150 to 0, just off the left edge, and at
        // 1 it spans 300 to 450, just past the right edge.
        int left = (int) (translateX * viewWidth);
        clipRect.set(left - flashWidth, 0, left, getHeight());
        canvas.drawBitmap(flashBitmap, null, clipRect, flashPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isInEditMode()) {
            return;
        }

        if(translateX >= 0){ //绘制光线动画中时
            drawFlash(canvas);
        }
    }
    public void setFlashLightAlpha(float flashAlpha){
        // Maps an alpha fraction from 0 to 1 onto the paint's 0 to 255 range, then redraws.
        flashPaint.setAlpha((int) (flashAlpha * 255));
        invalidate();
    }

    public void setFlashLightTranslate(float translateX){
        // The width is cached once, so a later size change does not alter the sweep distance.
        if(viewWidth == 0) {
            viewWidth = getWidth() + flashWidth;
        }
        this.translateX = translateX;
        invalidate();
    }
}
