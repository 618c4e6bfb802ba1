package ad.report;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Process and system helpers of the ad SDK.
 */
public class SdkUtils {

    /** The name of the current process, or null when it cannot be read. */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        Context context = AppContext.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        }
        // /proc/self/cmdline holds the process name, ended by a NUL byte.
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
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
        return isMainProcess(context);
    }

    /** True in the app's main process: the risk-control requests run there only. */
    public static boolean isAvailable(Context context) {
        return isMainProcess(context);
    }

    private static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName());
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
