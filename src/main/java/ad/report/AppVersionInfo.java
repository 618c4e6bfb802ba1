package ad.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version as the ad requests send it, read from the package manager.
 */
public class AppVersionInfo {

    /** The versionName, or "" when it cannot be read. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The versionCode as text, or "0" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
