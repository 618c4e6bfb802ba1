package net.vallara.feast.requset.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The parameters every feast request carries about the app and the device, read once when
 * FeastRequestManager is created.
 */
public class RequestInitializer {
    private static final Map<String, String> commonParams = new HashMap<>();

    public static synchronized void init(Context context) {
        commonParams.clear();
        commonParams.put("bundle_id", context.getPackageName());
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        commonParams.put("app_version", version == null ? "" : version);
        commonParams.put("platform", "android");
        commonParams.put("os_version", Build.VERSION.RELEASE);
        commonParams.put("locale", Locale.getDefault().toString());
    }

    static synchronized Map<String, String> commonParams() {
        return new HashMap<>(commonParams);
    }
}
