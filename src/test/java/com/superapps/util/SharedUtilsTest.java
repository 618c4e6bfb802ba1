package com.superapps.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import app.callui.PermissionHelper;

import com.tormerio.libcharging.HSChargingManager;

import com.tormerio.chargingreport.ChargingTestRule;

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

    /**
     * The full-charge clock survives a restart in the "ChargingPrefs" file: with more than the
     * 600 s window already stored, a full, plugged battery reads as full, not trickle.
     */
    @Test
    public void storedFullChargeTimeMakesFullBatteryFull() {
        ChargingTestRule.forget(); // the app's start already registered an earlier test's monitor
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ChargingPrefs", Context.MODE_PRIVATE).edit()
                .putLong("PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", 601_000L).commit();

        HSChargingManager.getInstance().register();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, HSChargingManager.getInstance().getLevel());
        assertEquals(HSChargingManager.HSChargingState.STATE_CHARGING_FULL,
                HSChargingManager.getInstance().getChargingState());
    }
}
