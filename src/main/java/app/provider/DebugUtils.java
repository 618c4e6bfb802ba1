package app.provider;

import android.content.pm.ApplicationInfo;

import com.tormerio.app.framework.HSApplication;

/**
 * Whether the app runs as a debug build: its manifest marks it debuggable.
 */
public class DebugUtils {

    public static boolean isDebugMode() {
        ApplicationInfo info = HSApplication.getContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Same as {@link #isDebugMode()}. */
    public static boolean isDebug() {
        return isDebugMode();
    }

    /** Same as {@link #isDebugMode()}. */
    public static boolean isDebugging() {
        return isDebugMode();
    }

    /** Debug output is logged in debug builds only. */
    public static boolean isLoggable() {
        return isDebugMode();
    }
}
