package com.bravoria.cashcenter.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/** Solid shapes with rounded corners for the red-packet card, optionally with a ripple. */
public class DrawableUtils {
    private static final int RIPPLE_COLOR = 0x33000000;

    /** Corners clockwise from the top left; a stroke of strokeWidth px in a darker shade when given. */
    public static Drawable createCornerDrawable(int color, int strokeWidth, int topLeft, int topRight,
                                                int bottomRight, int bottomLeft, boolean dashed, boolean ripple) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, color & 0xFFCCCCCC, dashed ? strokeWidth * 2 : 0, dashed ? strokeWidth : 0);
        }
        return ripple ? new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), shape, shape) : shape;
    }

    public static Drawable createRoundDrawable(int color, int radius, boolean ripple) {
        return createCornerDrawable(color, 0, radius, radius, radius, radius, false, ripple);
    }
}
