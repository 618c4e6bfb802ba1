package com.jalmezo.smooth.dialer.cn.autopermission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.superapps.util.PermissionUtils;
import com.tormerio.app.framework.HSApplication;

/**
 * Permission checks for ROMs whose own permission manager can deny what the runtime check reports
 * as granted: such a denial shows in the permission's app op.
 */
public class RuntimePermissionChecker {

    public static boolean isNotificationAccessGranted() {
        return PermissionUtils.isAccessNotificationsGranted();
    }

    public static boolean hasPermission(String permission) {
        Context context = HSApplication.getContext();
        if (PermissionUtils.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String op = AppOpsManager.permissionToOp(permission);
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return op == null || appOps == null
                || appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
