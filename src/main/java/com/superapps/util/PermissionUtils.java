package com.superapps.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.tormerio.app.framework.HSApplication;

/**
 * Runtime and special-access permission checks and requests. Serves every PermissionUtils name
 * in the tree that checks or asks for permissions, and PermissionCompat, the same helper.
 */
public class PermissionUtils {

    private static HandlerThread resultThread;

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** The system dialog answers through the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The hook that callers pass a request's result through. The result reaches the caller
     * itself already and this library keeps no state on requests, so there is nothing to do.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Whether this app is an enabled notification listener. */
    public static boolean isAccessNotificationsGranted() {
        Context context = HSApplication.getContext();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Whether this app may read usage stats (Settings > Usage access). */
    public static boolean isUsageAccessGranted() {
        Context context = HSApplication.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * A handler for delivering permission results: on the given looper, or, for null, on a
     * shared background thread, so the results never arrive on the calling thread.
     */
    public static synchronized Handler createHandler(Looper looper) {
        if (looper == null) {
            if (resultThread == null) {
                resultThread = new HandlerThread("permission-results");
                resultThread.start();
            }
            looper = resultThread.getLooper();
        }
        return new Handler(looper);
    }
}
