package ad.report;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Method;

/**
 * Process and system helpers of the ad SDK.
 */
public class SdkUtils {

    /** The name of the current process, or null when it cannot be read. */
    public static String getProcessName() {
        Context context = AppContext.getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * A system property (android.os.SystemProperties, e.g. set with `adb shell setprop`), or the
     * default when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * True in the app's main process (its name is the package name): the attribution query runs
     * there only.
     */
    public static boolean isAttributionAllowed(Context context) {
        return HSApplication.isMainProcess();
    }

    /** True in the app's main process: the risk-control requests run there only. */
    public static boolean isAvailable(Context context) {
        return HSApplication.isMainProcess();
    }

    /**
     * Hands a task of another module (e.g. "Autopilot") to the worker thread, so the ad callback
     * that calls it returns at once; a failure of the task is logged under the tag.
     */
    public static void runWithTag(final Runnable task, final String tag) {
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.error(tag, "task failed: " + e);
                }
            }
        });
    }
}
