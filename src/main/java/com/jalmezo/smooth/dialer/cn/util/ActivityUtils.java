package com.jalmezo.smooth.dialer.cn.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/** Window and state helpers for the app's activities. */
public class ActivityUtils {

    /** The app's navigation bar: black, as the system draws it by default. */
    public static void setNavigationBarDefaultColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
