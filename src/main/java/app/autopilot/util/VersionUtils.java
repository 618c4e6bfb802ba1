package app.autopilot.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Version names compared part by part. */
public class VersionUtils {

    /**
     * Compares the first parts of two dotted versions as numbers: below 0 when v1 is older, 0 when
     * equal, above 0 when newer. A missing or non-numeric part counts as 0.
     */
    public static int compareVersions(String v1, String v2, int parts) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < parts; i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
