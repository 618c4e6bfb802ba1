/*
 * Builds a vertical list of permission rows and keeps one item holder per permission. The static
 * lookups map a permission string to its title, its icon and its granted state, and each item
 * holder calls them. The instance methods refresh rows by calling each holder's refresh().
 * "TYPE_CUSTOM_NOTIFICATION" is handled alongside the real Android permissions as a
 * pseudo-permission for notification access.
 */
package com.jalmezo.smooth.dialer.cn.autopermission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.superapps.util.PermissionUtils;
import com.superapps.util.compat.DeviceCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public class RuntimePermissionViewListHolder {
    @Retention(RetentionPolicy.SOURCE)
    @interface PERMISSION_TYPES {
    }

    private ViewGroup listContainer;
    /**
     * Keyed by permission string, so a duplicate in the input list adds two rows but keeps only
     * the second holder here; the first row is then never refreshed.
     */
    private HashMap<String, RuntimePermissionItemHolder> holders = new HashMap<>();
    private View rootView;

    RuntimePermissionViewListHolder(View view, List<String> permissions) {
        rootView = view;
        listContainer = rootView.findViewById(R.id.permission_list);
        for (int i = 0; i < permissions.size(); i++) {
            // Inflating with a null parent means the item's own layout params are dropped, and
            // addView then applies the container's default params.
            View item = LayoutInflater.from(rootView.getContext()).inflate(R.layout.runtime_premission_item, null, false);
            String permission = permissions.get(i);
            holders.put(permission, new RuntimePermissionItemHolder(item, permission));
            listContainer.addView(item);
        }
    }

    /**
     * Any string not listed, including storage permissions, falls to the default storage title.
     */
    static int getTitleRes(@PERMISSION_TYPES String permission) {
        switch (permission) {
            case Manifest.permission.READ_CALL_LOG:
                return R.string.start_guide_permission_call_log;
            case Manifest.permission.READ_CONTACTS:
                return R.string.acb_phone_permission_read_contact;
            case Manifest.permission.WRITE_CONTACTS:
                return R.string.acb_phone_permission_write_contact;
            case "TYPE_CUSTOM_NOTIFICATION":
                return R.string.start_guide_permission_call;
            default:
                return R.string.acb_phone_permission_read_storage;
        }
    }

    /**
     * The same cases as getTitleRes, with the same default, so a row's title and icon always
     * describe the same permission.
     */
    static int getIconRes(@PERMISSION_TYPES String permission) {
        switch (permission) {
            case Manifest.permission.READ_CALL_LOG:
                return R.drawable.acb_phone_permission_read_call_log;
            case Manifest.permission.READ_CONTACTS:
                return R.drawable.acb_phone_permission_read_contact;
            case Manifest.permission.WRITE_CONTACTS:
                return R.drawable.acb_phone_permission_write_contact;
            case "TYPE_CUSTOM_NOTIFICATION":
                return R.drawable.acb_phone_permission_notification;
            default:
                return R.drawable.acb_phone_permission_read_storage;
        }
    }

    /**
     * The notification pseudo-permission is checked first because it is not a runtime permission.
     * Otherwise the device-specific checker is used where DeviceCompat requires it, and the
     * standard self-permission check everywhere else.
     */
    static boolean isPermissionGranted(@PERMISSION_TYPES String permission) {
        if (TextUtils.equals(permission, "TYPE_CUSTOM_NOTIFICATION")) {
            return RuntimePermissionChecker.isNotificationAccessGranted();
        }
        if (DeviceCompat.usesCustomPermissionCheck()) {
            return RuntimePermissionChecker.hasPermission(permission);
        } else {
            return PermissionUtils.checkSelfPermission(HSApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    boolean areAllGranted() {
        boolean allGranted = true;
        for (RuntimePermissionItemHolder holder: holders.values()) {
            // Non-short-circuit &= makes every row refresh even after one is denied; with no
            // holders the result stays true.
            allGranted &= holder.refresh();
        }

        return allGranted;

    }

    /**
     * Refreshes a single row; a permission that was never added returns false, the same as denied.
     */
    boolean refreshPermission(@PERMISSION_TYPES String permission) {
        RuntimePermissionItemHolder holder = holders.get(permission);
        if (holder != null) {
            return holder.refresh();
        }
        return false;
    }

}
