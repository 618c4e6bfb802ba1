package app.common;

import android.support.v4.app.NotificationManagerCompat;

import com.tormerio.app.framework.HSApplication;

/**
 * The app's special permissions.
 */
public class Permissions {

    /** Whether the user let the app's notification listener read notifications. */
    public static boolean hasNotificationAccess() {
        return NotificationManagerCompat.getEnabledListenerPackages(HSApplication.getContext())
                .contains(HSApplication.getContext().getPackageName());
    }
}
