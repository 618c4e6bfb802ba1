/*
 * Activity base that holds an optional dialog and a permission request. The dialog is dismissed
 * along with the base dialog. The request is released to PermissionManager on destroy, but only
 * when a subclass opts in.
 */
package com.jalmezo.smooth.dialer.cn.base;

import android.app.Dialog;
import android.os.Bundle;

import com.jalmezo.smooth.dialer.cn.util.ActivityUtils;

import vendor.common.permission.PermissionManager;
import vendor.common.permission.PermissionRequest;

public abstract class BasePermissionActivity extends BaseCenterActivity {

    public PermissionRequest permissionRequest;

    public Dialog dialog;

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (dialog != null) {
            // Dismissal is skipped once the activity is destroyed, and in that case the dialog
            // reference is kept.
            if (!ActivityUtils.isDestroyed(this)) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base method returns false, so a request stays unreleased unless a subclass overrides
        // needsPermissionRelease.
        if (needsPermissionRelease()) {
            if (permissionRequest != null) {
                PermissionManager.release(this, permissionRequest);
                permissionRequest = null;
            }
        }
    }

    /**
     *
     * @return If subClass has permissions to get, override this method and return true
     */
    public boolean needsPermissionRelease() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
