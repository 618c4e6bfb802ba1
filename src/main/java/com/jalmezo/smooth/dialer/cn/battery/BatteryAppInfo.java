/*
 * Holds one app's entry for a battery usage list: package name, icon, label, usage percent and
 * system-app flag. Only the icon is set in the constructor; the other values come from setters.
 */
package com.jalmezo.smooth.dialer.cn.battery;

import android.graphics.drawable.Drawable;

import com.jalmezo.smooth.dialer.cn.util.AppIconProvider;

import java.io.Serializable;

public class BatteryAppInfo implements Serializable {
    private String packageName;
    /**
     * Stays null when the package name is null, since the lookup is skipped.
     */
    private Drawable appIcon = null;
    private CharSequence appName;
    private double percent;
    private boolean isSystemApp;

    BatteryAppInfo(String packageName) {
        this.packageName = packageName;
        if (packageName != null) {
            appIcon = AppIconProvider.getAppIcon(packageName);
        }
    }

    public Drawable getAppDrawable() {
        return appIcon;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public boolean getIsSystemApp() {
        return isSystemApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getPercent() {
        return percent;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    /**
     * Changing the package name here does not reload the icon, which still belongs to the package
     * given to the constructor.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
