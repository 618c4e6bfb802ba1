package com.jalmezo.smooth.dialer.cn.autopermission;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.jalmezo.smooth.dialer.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import permissionguide.ToastHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission rows: one per permission, its icon following the grant. */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionRowsTest {

    @Test
    public void rowsShowGrantsAndNotificationAccess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Not null: the support library keeps the last list it read across tests.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        LinearLayout root = new LinearLayout(app);
        LinearLayout list = new LinearLayout(app);
        list.setId(R.id.permission_list);
        root.addView(list);

        RuntimePermissionViewListHolder rows = new RuntimePermissionViewListHolder(root,
                Arrays.asList(Manifest.permission.READ_CONTACTS, "TYPE_CUSTOM_NOTIFICATION"));

        assertEquals(2, list.getChildCount());
        assertFalse(rows.areAllGranted());
        assertEquals(4, list.getChildAt(0).findViewById(R.id.runtime_permission_auto_start_ok).getTag());
        assertEquals(2, list.getChildAt(1).findViewById(R.id.runtime_permission_auto_start_ok).getTag());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x.L");
        assertTrue(rows.refreshPermission("TYPE_CUSTOM_NOTIFICATION"));
    }

    /** The "saved" toast shows once until dismissed. */
    @Test
    public void savedToastShowsOnce() {
        ToastHelper.show();
        ToastHelper.show();
        assertEquals(1, ShadowToast.shownToastCount());
        ToastHelper.dismiss();
    }
}
