package permission.core.client;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import app.platform.util.IntentLauncher;

/**
 * Opens the settings page where the user grants a permission to a package, with the message as a
 * hint on top.
 */
public class PermissionNavigator {

    public static void openPermissionPage(String packageName, String permission, String title, String message) {
        IntentLauncher.startActivitySafely(HSApplication.getContext(), getPermissionIntent(packageName, permission));
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(HSApplication.getContext(), TextUtils.isEmpty(title) ? message : title + "\n" + message, Toast.LENGTH_LONG).show();
        }
    }

    /** The page of the two special accesses, else the package's details page. */
    public static Intent getPermissionIntent(String packageName, String permission) {
        Intent intent;
        if ("AccessNotifications".equals(permission)) {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        } else if ("UsageAccess".equals(permission)) {
            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
