package com.jalmezo.smooth.dialer.cn.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tormerio.app.framework.HSApplication;

/**
 * Icons of installed apps.
 */
public class AppIconProvider {

    /** The app's icon, null when the package is not installed. */
    public static Drawable getAppIcon(String packageName) {
        try {
            return HSApplication.getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
