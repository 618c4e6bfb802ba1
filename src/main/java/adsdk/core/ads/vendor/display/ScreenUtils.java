package adsdk.core.ads.vendor.display;

import android.content.Context;

/** The screen size in dp, as the vendor SDKs take view sizes. */
public class ScreenUtils {
    public static float getScreenWidthDp(Context context) {
        return context == null ? 0 : context.getResources().getConfiguration().screenWidthDp;
    }

    public static float getScreenHeightDp(Context context) {
        return context == null ? 0 : context.getResources().getConfiguration().screenHeightDp;
    }
}
