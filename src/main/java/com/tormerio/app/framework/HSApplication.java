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
    public abstract static class b {
        public abstract void a(String customUserId);
    }

    private static Context context;
    private static AppLaunchInfo currentLaunchInfo;
    private static AppLaunchInfo firstLaunchInfo;
    private static b customUserIdListener;

    public static Context getContext() {
        return context;
    }

    /** The current launch. */
    public static AppLaunchInfo b() {
        return currentLaunchInfo;
    }

    /** The first launch of this install. */
    public static AppLaunchInfo d() {
        return firstLaunchInfo;
    }

    public static void c(b listener) {
        customUserIdListener = listener;
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean h() {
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
