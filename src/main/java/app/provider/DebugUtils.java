package app.provider;

import android.content.pm.ApplicationInfo;

import com.tormerio.app.framework.HSApplication;

/**
 * Tells whether the app runs as a debug build (debuggable in its manifest): debug builds check
 * their callers' arguments and log more.
 */
public class DebugUtils {

    public static boolean isDebugMode() {
        return (HSApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
