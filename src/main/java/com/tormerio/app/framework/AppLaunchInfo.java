package com.tormerio.app.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The version code and time of a launch: the current one, and the first one this install saw.
 */
public class AppLaunchInfo {
    private static final String PREFS = "framework_launch_info";

    /** The version code of the launch. */
    public final int versionCode;
    /** When the launch happened, in epoch milliseconds. */
    public final long time;

    AppLaunchInfo(int versionCode, long time) {
        this.versionCode = versionCode;
        this.time = time;
    }

    public static long getFirstLaunchTime() {
        return HSApplication.getFirstLaunchInfo().time;
    }

    /**
     * Builds the current launch, and records it as the first one when none is stored yet.
     */
    static AppLaunchInfo[] record(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        AppLaunchInfo current = new AppLaunchInfo(versionCode, System.currentTimeMillis());
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("first_version_code")) {
            prefs.edit().putInt("first_version_code", current.versionCode).putLong("first_time", current.time).apply();
        }
        AppLaunchInfo first = new AppLaunchInfo(prefs.getInt("first_version_code", current.versionCode),
                prefs.getLong("first_time", current.time));
        return new AppLaunchInfo[]{current, first};
    }
}
