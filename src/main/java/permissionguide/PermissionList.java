/*
 * Builds a list of permission rows inside rootView's container and answers whether those
 * permissions are granted. The constructor inflates one PermissionItem per string and keys it by
 * that string. The static lookups map a permission, or the special "TYPE_CUSTOM_NOTIFICATION"
 * string, to a title, an icon and a grant check. isAllGranted and isItemGranted refresh the rows'
 * icons as they answer.
 */
package permissionguide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.app.framework.HSApplication;

import com.superapps.util.PermissionUtils;
import app.common.util.rom.RomUtils;

import java.util.HashMap;
import java.util.List;

public class PermissionList {
    public View rootView;
    public ViewGroup container;
    public HashMap<String, PermissionItem> items = new HashMap<>();

    public PermissionList(View rootView, List<String> permissions) {
        this.rootView = rootView;
        container = (ViewGroup) rootView.findViewById(R.id.permissions_container);

        for (int i = 0; i < permissions.size(); i++) {
            // Each row is inflated without a parent and then added, so rows appear in list order.
            // A duplicated permission adds two rows, but the map keeps only the later item, so
            // only that row is ever refreshed.
            View permissionItem = LayoutInflater.from(this.rootView.getContext()).inflate(R.layout.permission_item, null, false);
            String permission = permissions.get(i);
            PermissionItem item = new PermissionItem(permissionItem, permission);
            items.put(permission, item);
            container.addView(permissionItem);
        }
    }

    public static int getIconRes(String permission) {
        switch (permission) {
            case Manifest.permission.READ_CONTACTS: return R.drawable.setup_contacts;
            case Manifest.permission.WRITE_CONTACTS: return R.drawable.setup_write_contacts;
            case Manifest.permission.READ_CALL_LOG: return R.drawable.setup_call_logs;
            case "TYPE_CUSTOM_NOTIFICATION": return R.drawable.setup_toilet;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: return R.drawable.setup_wifi;
            // Any unlisted permission gets the same icon as storage.
            default : return R.drawable.setup_wifi;
        }
    }

    public static boolean isGranted(String permission) {
        if (TextUtils.equals(permission, "TYPE_CUSTOM_NOTIFICATION")) {
            return NotificationUtils.isNotificationListenerEnabled();
        }

        // On a custom ROM the check goes through NotificationUtils instead of the runtime
        // permission check against the application context.
        if (RomUtils.isCustomRom()) {
            return NotificationUtils.isPermissionGranted(permission);
        } else {
            return PermissionUtils.checkSelfPermission(HSApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static int getTitleRes(String permission) {
        switch (permission) {
            case Manifest.permission.READ_CONTACTS: return R.string.read_contacts_permission_faked;
            case Manifest.permission.WRITE_CONTACTS: return R.string.contacts_permission_faked;
            case Manifest.permission.READ_CALL_LOG: return R.string.call_logs_permission_faked;
            case "TYPE_CUSTOM_NOTIFICATION": return R.string.notifications_permission_faked;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: return R.string.storage_permission_faked;
            default: return R.string.storage_permission_faked;
        }
    }

    public boolean isAllGranted() {
        boolean granted = true;
        for (PermissionItem item : items.values()) {
            // The non-short-circuit AND makes every row refresh its icon even after a denied one
            // is found; with no items the result stays true.
            granted &= item.refresh();
        }
        return granted;
    }

    public boolean isItemGranted(String permission) {
        PermissionItem item = items.get(permission);
        // An unknown permission returns false without touching any row.
        if (item != null) {
            return item.refresh();
        }

        return false;
    }
}
