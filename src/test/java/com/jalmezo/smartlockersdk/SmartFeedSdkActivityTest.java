package com.jalmezo.smartlockersdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalmezo.lock.R;
import com.jalmezo.smartlockersdk.dashboard.MenuView;
import com.tormerio.chargingreport.ChargingTestRule;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.locker.lock.feature.charging.ChargingScreenSettings;
import app.locker.lock.feature.locker.LockerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartFeedSdkActivityTest {

    @Rule
    public ChargingTestRule charging = new ChargingTestRule();

    @BeforeClass
    public static void newProcess() {
        ChargingTestRule.forget();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void plug(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensFeedWithChargingDashboardAndMenuTurnsLockerOff() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        Intent intent = screenOff();
        assertEquals(SmartFeedSdkActivity.class.getName(), intent.getComponent().getClassName());

        SmartFeedSdkActivity activity = Robolectric.buildActivity(SmartFeedSdkActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.charging_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.normal_view).getVisibility());
        assertEquals("90%", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertNull(screenOff());

        MenuView menu = activity.findViewById(com.jalmezo.smooth.dialer.cn.R.id.smart_locker_menu);
        menu.performClick();
        menu.popupWindow.getContentView().findViewById(R.id.txt_close_charging_boost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LockerSettings.isLockerEnabled());
        assertTrue(ChargingScreenSettings.isChargingScreenEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notChargingShowsClockAndChargingScreenSettingRules() {
        plug(0);
        ChargingScreenSettings.setChargingScreenEnabled(false);
        ActivityController<SmartFeedSdkActivity> controller = Robolectric.buildActivity(SmartFeedSdkActivity.class, screenOff()).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.normal_view).getVisibility());
        assertFalse(((TextView) controller.get().findViewById(R.id.clock)).getText().toString().isEmpty());
        controller.pause().stop().destroy();

        plug(BatteryManager.BATTERY_PLUGGED_USB);
        assertNull(screenOff());
    }
}
