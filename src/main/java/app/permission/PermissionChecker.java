/*
 * Reports which permissions are not yet granted, either from a list of names or from a named group
 * in the list given to the constructor. isGranted treats two special names as settings rather than
 * runtime permissions and checks everything else through PermissionUtils.
 */
package app.permission;

import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

import com.superapps.util.PermissionUtils;
import app.platform.util.PermissionStatus;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    public List<PermissionGroup> permissions = new ArrayList<>();

    public PermissionChecker(List<PermissionGroup> perms) {
        // Replaces the initial empty list with the caller's list itself, so later changes to that
        // list show up in lookups.
        permissions = perms;
    }

    public static boolean isGranted(String permission) {
        if ("perms_notification".equals(permission)) {
            return PermissionStatus.isNotificationEnabled();
        } else if ("perms_overlay".equals(permission)) {
            return PermissionStatus.canDrawOverlays(HSApplication.getContext());
        }

        return PermissionUtils.checkSelfPermission(HSApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionGroup findPermission(String name) {
        for (PermissionGroup permission : permissions) {
            if (permission.name.equals(name)) {
                return permission;
            }
        }

        return null;
    }

    /**
     * Keeps the input order and any duplicates; no arguments give an empty list.
     */
    public List<String> getDeniedPermissions(String... perms) {
        List<String> permissions = new ArrayList<>();
        for (String perm : perms) {
            if (!isGranted(perm)) {
                permissions.add(perm);
            }
        }
        return permissions;
    }

    /**
     * findPermission returns null for a name that matches no group, so group must name one in the
     * list.
     */
    public List<String> getDeniedPermissionsForGroup(String group) {
        PermissionGroup permission = findPermission(group);
        return getDeniedPermissions(permission.permissions);
    }
}
