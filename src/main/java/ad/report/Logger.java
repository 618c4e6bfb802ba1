package ad.report;

import android.os.Process;
import android.util.Log;

import com.tormerio.app.framework.HSApplication;

import app.provider.DebugUtils;

/**
 * The static log helper of the app and its SDKs. Messages go to logcat when the app is a
 * debuggable build or when logging was switched on with {@link #setEnabled(boolean)}.
 * {@link #isDebug()} tells whether the app is a debuggable build; callers use it to pick test
 * modes and debug servers.
 */
public class Logger {
    private static final String TAG = "Logger";

    private static boolean initialized;
    private static boolean debug;
    private static boolean enabled;

    /**
     * Reads once whether the app is a debuggable build. Until the application exists nothing
     * is read, and the next call tries again.
     */
    public static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        if (HSApplication.getContext() == null) {
            return;
        }
        debug = DebugUtils.isDebugMode();
        initialized = true;
    }

    public static boolean isDebug() {
        ensureInitialized();
        return debug;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /** Switches logcat output on (or back off) in a build that is not debuggable. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    private static boolean isLoggable() {
        return enabled || isDebug();
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable()) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isLoggable()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isLoggable()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (isLoggable()) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (isLoggable()) {
            Log.e(tag, msg);
        }
    }

    /** The debug level under the names that some callers use. */
    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    /** Marks that a step of a flow was reached. */
    public static void trace(String step) {
        verbose(TAG, step);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarn(String msg) {
        warn(TAG, msg);
    }

    /** Writes which process (name and pid) is starting. */
    public static void printStartupInfo() {
        info(TAG, "startup: process " + SdkUtils.getProcessName() + ", pid " + Process.myPid());
    }
}
