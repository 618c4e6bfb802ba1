package com.bravoria.cashcenter.view;

import android.content.Context;

/** Screen width and dp conversion for the cash-center views. */
public class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
