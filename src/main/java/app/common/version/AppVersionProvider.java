package app.common.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.AppLaunchInfo;
import com.tormerio.app.framework.HSApplication;

/**
 * The installed app's version, and whether this run is the first launch of the install.
 */
public class AppVersionProvider {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The version name, "" when the package cannot be read. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Same as {@link #getVersionName()}. */
    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * True during the launch that the framework recorded as the install's first one (the
     * application's current launch is its first launch).
     */
    public static boolean isFirstLaunch() {
        AppLaunchInfo current = HSApplication.getCurrentLaunchInfo();
        AppLaunchInfo first = HSApplication.getFirstLaunchInfo();
        return current != null && first != null && current.time == first.time;
    }

    private static PackageInfo getPackageInfo() {
        Context context = HSApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
