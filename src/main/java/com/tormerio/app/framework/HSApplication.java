package com.tormerio.app.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The base Application of the framework: holds the application context and the launch infos
 * for the static callers, and the listener that receives the custom user id.
 */
public class HSApplication extends Application {

    /** Receives the custom user id. */
    public abstract static class CustomUserIdListener {
        public abstract void onCustomUserId(String customUserId);
    }

    private static Context context;
    private static AppLaunchInfo currentLaunchInfo;
    private static AppLaunchInfo firstLaunchInfo;
    private static CustomUserIdListener customUserIdListener;

    public static Context getContext() {
        return context;
    }

    /** The current launch. */
    public static AppLaunchInfo getCurrentLaunchInfo() {
        return currentLaunchInfo;
    }

    /** The first launch of this install. */
    public static AppLaunchInfo getFirstLaunchInfo() {
        return firstLaunchInfo;
    }

    public static void setCustomUserIdListener(CustomUserIdListener listener) {
        customUserIdListener = listener;
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppLaunchInfo[] infos = AppLaunchInfo.record(this);
        currentLaunchInfo = infos[0];
        firstLaunchInfo = infos[1];
    }
}
