package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sdk.ads.internal.ad.type.AdType;

/** The base of the AdCaffe ad views: their context, ad type and whether their views were set up. */
public abstract class AdCaffeView extends FrameLayout {
    protected Context mContext;
    protected AdType type;
    protected boolean isInitSuccess;
    protected ImageView imageView;

    public AdCaffeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCaffeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
