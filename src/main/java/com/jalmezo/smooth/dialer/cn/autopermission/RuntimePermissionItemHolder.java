/*
 * Shows one permission's row: the constructor fills its title and icon from the list holder's
 * lookups, refresh() asks the list holder whether the permission is granted, and updateStatus()
 * turns that answer into an alert or check image on the status view.
 */
package com.jalmezo.smooth.dialer.cn.autopermission;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RuntimePermissionItemHolder {
    @Retention(RetentionPolicy.SOURCE)
    @interface PERMISSION_STATUS {
    }

    private static final String TAG = "RuntimePermissionItemHolder";
    /**
     * Title, status view and permission are set once in the constructor; only the status view
     * changes afterwards.
     */
    TextView titleView;
    ImageView statusView;
    String permission;

    RuntimePermissionItemHolder(View view, String permission) {
        this.permission = permission;
        titleView = view.findViewById(R.id.runtime_permission_item_title);
        titleView.setText(RuntimePermissionViewListHolder.getTitleRes(permission));
        // The relative variant places the icon at the start edge, so it moves to the right in
        // right-to-left layouts; the else branch always puts it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(RuntimePermissionViewListHolder.getIconRes(permission), 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(RuntimePermissionViewListHolder.getIconRes(permission), 0, 0, 0);
        }

        statusView = view.findViewById(R.id.runtime_permission_auto_start_ok);
        // This permission tag is replaced by the status number on the first updateStatus call.
        statusView.setTag(permission);
    }

    // 2: not granted, 4: granted, -1 / 0: status icon hidden
    void updateStatus(@PERMISSION_STATUS int status) {
        switch (status) {
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.runtime_confirm_alert_image);
                break;
            case 4:
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.runtime_confirm_ok_image);
                break;
            case -1:
            case 0:
                statusView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // The tag is set even for unknown codes, so it holds the last status passed in, including
        // one that changed no visibility or image.
        statusView.setTag(status);
    }

    /**
     * Returns the granted state and shows it, for example a granted permission gives status 4 and
     * the check image.
     */
    boolean refresh() {
        boolean isGranted = RuntimePermissionViewListHolder.isPermissionGranted(permission);
        updateStatus(isGranted ? 4 : 2);
        return isGranted;
    }

}
