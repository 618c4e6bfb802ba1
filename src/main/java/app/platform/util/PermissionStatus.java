package app.platform.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.tormerio.app.framework.HSApplication;

/** The two special permissions: posting notifications and drawing over other apps. */
public class PermissionStatus {

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(HSApplication.getContext()).areNotificationsEnabled();
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
