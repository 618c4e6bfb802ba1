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

    /** The user turns the feed off through its menu's "Turn off"; the feed then closes. */
    private void turnOffThroughMenu(ActivityController<SmartFeedSdkActivity> feed) {
        MenuView menu = feed.get().findViewById(com.jalmezo.smooth.dialer.cn.R.id.smart_locker_menu);
        menu.performClick();
        menu.popupWindow.getContentView().findViewById(R.id.txt_close_charging_boost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feed.get().isFinishing());
        feed.pause().stop().destroy();
    }

    @Test
    public void screenOffWhileChargingOpensFeedUntilMenuTurnsLockerOff() {
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        Intent intent = screenOff();
        assertEquals(SmartFeedSdkActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SmartFeedSdkActivity> feed = Robolectric.buildActivity(SmartFeedSdkActivity.class, intent).setup();
        SmartFeedSdkActivity activity = feed.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.charging_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.normal_view).getVisibility());
        assertEquals("90%", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.charging_tip)).getText().toString().matches("\\d+分钟后充满"));
        assertNull(screenOff());

        turnOffThroughMenu(feed);
        assertFalse(LockerSettings.isLockerEnabled());
        assertNull(screenOff());
        // The charging screen, still on, opens the feed once the phone is unplugged.
        plug(0);
        assertEquals(SmartFeedSdkActivity.class.getName(), screenOff().getComponent().getClassName());
    }

    @Test
    public void screenOffUnpluggedShowsClockUntilMenuTurnsChargingScreenOff() {
        plug(0);
        ActivityController<SmartFeedSdkActivity> feed = Robolectric.buildActivity(SmartFeedSdkActivity.class, screenOff()).setup();
        assertEquals(View.VISIBLE, feed.get().findViewById(R.id.normal_view).getVisibility());
        assertFalse(((TextView) feed.get().findViewById(R.id.clock)).getText().toString().isEmpty());

        turnOffThroughMenu(feed);
        assertFalse(ChargingScreenSettings.isChargingScreenEnabled());
        assertTrue(LockerSettings.isLockerEnabled());
        assertNull(screenOff());
    }
}
