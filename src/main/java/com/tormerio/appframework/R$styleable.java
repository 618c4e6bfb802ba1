/*
 * Styleable arrays for the two custom views, each listing attribute IDs from R$attr, together with
 * each attribute's index inside its array. The static block fills in every field when the class
 * loads.
 */
package com.tormerio.appframework;

public final class R$styleable {

    public static final int[] AcbAppAdsShapedImageView;
    public static final int AcbAppAdsShapedImageView_round_radius;
    public static final int AcbAppAdsShapedImageView_shape_mode;
    public static final int[] ShadowLayout;
    public static final int ShadowLayout_sl_cornerRadius;
    public static final int ShadowLayout_sl_dx;
    public static final int ShadowLayout_sl_dy;
    public static final int ShadowLayout_sl_shadowColor;
    public static final int ShadowLayout_sl_shadowRadius;

    private R$styleable() {
    }

    static {
        // Array order fixes the indexes: round_radius sits at 0 and shape_mode at 1, so reading
        // index 1 from the typed attributes returns shape_mode.
        AcbAppAdsShapedImageView = new int[]{2130969225, 2130969240};
        AcbAppAdsShapedImageView_round_radius = 0;
        AcbAppAdsShapedImageView_shape_mode = 1;
        // The five shadow attribute IDs appear in the same order as the index constants 0 through
        // 4 below.
        ShadowLayout = new int[]{2130969249, 2130969250, 2130969251, 2130969252, 2130969253};
        ShadowLayout_sl_cornerRadius = 0;
        ShadowLayout_sl_dx = 1;
        ShadowLayout_sl_dy = 2;
        ShadowLayout_sl_shadowColor = 3;
        ShadowLayout_sl_shadowRadius = 4;
    }
}
