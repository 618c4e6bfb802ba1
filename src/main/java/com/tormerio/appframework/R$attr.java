/*
 * Integer IDs of the custom attributes for the shaped image view and the shadow layout;
 * R$styleable's arrays reuse these same values.
 */
package com.tormerio.appframework;

public final class R$attr {

    public static final int round_radius = 2130969225;
    public static final int shape_mode = 2130969240;
    public static final int sl_cornerRadius = 2130969249;
    public static final int sl_dx = 2130969250;
    public static final int sl_dy = 2130969251;
    public static final int sl_shadowColor = 2130969252;
    public static final int sl_shadowRadius = 2130969253;

    private R$attr() {
    }
}
