/*
 * Starts the system package installer for a downloaded APK. On request, it also records through a
 * content provider call that the installer was started while install permission appears missing.
 * needsInstallPermission answers that check per device: a reflective app-op lookup for one
 * manufacturer, the overlay permission for a second, and the overlay permission on versions above
 * P elsewhere.
 */
package app.download;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import adlib.base.common.utils.env.RuntimeEnv;
import ad.report.AppContext;
import ad.report.Logger;
import app.provider.ProviderCaller;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.vallara.AcbAdsProvider;

public class InstallUtils {

    /**
     * 判断是否需要安装权限
     */
    public static boolean needsInstallPermission(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // For this manufacturer, KITKAT and above ask AppOpsManager by reflection about op
        // MIUI_OP_INSTALL_PACKAGES for this app's uid. A null result, any result other than
        // MODE_ALLOWED, or a reflection failure counts as needing permission.
        if (TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "xiaomi")) {
            if (sdkVersion < Build.VERSION_CODES.KITKAT){
                return false;
            }
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> opsClass = ops.getClass();
                Method method = opsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Integer MIUI_OP_INSTALL_PACKAGES = 10021;
                Integer result = (Integer) method.invoke(ops, MIUI_OP_INSTALL_PACKAGES, android.os.Process.myUid(), context.getPackageName());
                if (result == null) {
                    return true;
                }
                return result != AppOpsManager.MODE_ALLOWED;
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                return true;
            }
        } else if (TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "oppo")) {
            if (sdkVersion < Build.VERSION_CODES.M) {
                return false;
            }
            return !Settings.canDrawOverlays(context);
        } else if (sdkVersion > Build.VERSION_CODES.P) {
            return !Settings.canDrawOverlays(context);
        }

        return false;
    }

    public static void installApk(Context context, final String apkPath, boolean recordInstallActivityFail) {
        Intent intent;

        try {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File apkFile = new File(apkPath);
            // A missing file returns silently, without starting the installer or recording
            // anything.
            if (!apkFile.exists()) {
                return;
            }

            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String providerName = context.getPackageName() + ".updateFileProvider";
                uri = FileProvider.getUriForFile(context, providerName, apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // startActivity returns once the installer is launched; the install result is neither
            // awaited nor reported.
            context.startActivity(intent);

            // Record the start when the install permission is still missing
            if (recordInstallActivityFail && !RuntimeEnv.shouldSkipInstallRecord() && InstallUtils.needsInstallPermission(context)) {
                Bundle data = new Bundle();
                data.putString("KEY_APK_PATH", apkPath);
                ProviderCaller.call(AppContext.getContext(), AcbAdsProvider.getContentUri(AppContext.getContext()),
                        "METHOD_RECORD_START_INSTALL_ACTIVITY_FAILED", null, data);
            }
        } catch (Exception e) {
            // Any failure, including FileProvider rejecting a path outside its configured roots,
            // is only logged.
            Logger.error("InstallUtils", "安装失败");
            e.printStackTrace();
        }
    }
}
