package com.superapps.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import app.callui.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of first-commit code that rest on the shared util library. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    /**
     * PermissionHelper checks through PermissionUtils and asks, with its request code, only for
     * the groups that are missing: here the phone group, not the granted contacts.
     */
    @Test
    public void phonePermissionRequestAsksOnlyForMissingGroups() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        boolean[] denied = PermissionHelper.requestPhonePermissions(activity);

        assertArrayEquals(new boolean[]{true, false}, denied);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0x16C, request.requestCode);
        assertEquals(Arrays.asList(PermissionHelper.PHONE_PERMISSIONS), Arrays.asList(request.requestedPermissions));
    }
}
