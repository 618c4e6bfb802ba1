package com.superappscommon.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Builds the rounded, optionally gradient backgrounds of the in-house common library, with a
 * press ripple when asked. Also serves the callers of BackgroundDrawables
 * and of the other DrawableUtils names, the same helper.
 */
public class DrawableUtils {

    /** Colour of the press ripple drawn over a background. */
    private static final int RIPPLE_COLOR = 0x33000000;

    public static Drawable createRoundRectDrawable(int color, int radius, boolean ripple) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return ripple ? withRipple(shape) : shape;
    }

    /** The name the BackgroundDrawables callers use for {@link #createRoundRectDrawable}. */
    public static Drawable createBackgroundDrawable(int color, int radius, boolean ripple) {
        return createRoundRectDrawable(color, radius, ripple);
    }

    /** The name the permission-guide toast uses for {@link #createRoundRectDrawable}. */
    public static Drawable createRoundedDrawable(int color, int radius, boolean ripple) {
        return createRoundRectDrawable(color, radius, ripple);
    }

    /** The name the news page uses for {@link #createRoundRectDrawable}. */
    public static Drawable getRoundRectDrawable(int color, int radius, boolean ripple) {
        return createRoundRectDrawable(color, radius, ripple);
    }

    /**
     * A gradient from startColor to endColor, top to bottom (left to right when horizontal), with
     * its own radius for each corner, clockwise from the top left.
     */
    public static Drawable createGradientRoundRectDrawable(int startColor, int endColor,
                                                           int topLeft, int topRight, int bottomRight, int bottomLeft,
                                                           boolean horizontal, boolean ripple) {
        GradientDrawable shape = new GradientDrawable(
                horizontal ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return ripple ? withRipple(shape) : shape;
    }

    /** The shape is also the ripple's mask, so the ripple keeps the rounded corners. */
    private static Drawable withRipple(GradientDrawable shape) {
        return new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), shape, shape);
    }
}
