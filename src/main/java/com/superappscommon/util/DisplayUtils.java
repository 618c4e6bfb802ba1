package com.superappscommon.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics of the in-house common library: dp to px, status bar height and screen size.
 * Also serves the callers of Dimensions and DimenUtils, which are the same helper.
 */
public class DisplayUtils {

    /**
     * Rounds to the nearest pixel with the device density, so it can be called before any view
     * or the application exists.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The name the Dimensions callers use for {@link #dpToPx(float)}. */
    public static int pxFromDp(int dp) {
        return dpToPx(dp);
    }

    /** Height of the system status bar, or 0 when the platform does not declare one. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
