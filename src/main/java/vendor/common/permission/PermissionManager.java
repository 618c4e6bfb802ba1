package vendor.common.permission;

import android.app.Activity;

import com.tormerio.permission.HSPermissionRequestMgr;

/** Ends the permission request an activity still holds, through the permission service. */
public class PermissionManager {
    public static void release(Activity activity, PermissionRequest request) {
        HSPermissionRequestMgr.getInstance().releaseService();
    }
}
