package com.tormerio.chargingreport;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.superapps.util.Preferences;
import com.tormerio.chargingreport.notification.ChargingReportNotificationReceiver;
import com.tormerio.libcharging.HSChargingManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingReportTest {

    @Rule
    public ChargingTestRule charging = new ChargingTestRule();

    @BeforeClass
    public static void newProcess() {
        ChargingTestRule.forget();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, int scale, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra("temperature", 312));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The config's load, told once the app's start is over, reaches the charging report that the start set up. */
    @Test
    public void configLoadReachesTheChargingReportOfTheAppsStart() throws Exception {
        java.lang.reflect.Field field = ChargingReportManager.class.getDeclaredField("config");
        field.setAccessible(true);
        app.charging.ChargingReportConfig config = (app.charging.ChargingReportConfig) field.get(ChargingReportManager.getInstance());
        config.minChargingMillis = 0;
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(60000, config.minChargingMillis);
    }

    @Test
    public void batteryMonitorFollowsTheBatteryBroadcasts() {
        HSChargingManager monitor = HSChargingManager.getInstance();
        final float[] temperature = new float[1];
        monitor.addListener(new HSChargingManager.BatteryListener() {
            public void onLevelChanged(int from, int to) { }
            public void onStateChanged(HSChargingManager.HSChargingState from, HSChargingManager.HSChargingState to) { }
            public void onRemainingTimeChanged(int minutes) { }
            public void onTemperatureChanged(float oldTemperature, float newTemperature) {
                temperature[0] = newTemperature;
            }
        });
        battery(45, 50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(90, monitor.getLevel());
        assertEquals(HSChargingManager.HSChargingState.STATE_CHARGING_CONTINUOUS, monitor.getChargingState());
        assertEquals(21, monitor.getRemainingMinutes()); // (10 * 100 s + 600 s) * 0.8 off USB
        assertEquals(31.2f, temperature[0], 0.01f);
    }

    @Test
    public void fullChargeClockTicksOnAnyScaleAndStartsAgainAfterUnplug() {
        Preferences prefs = Preferences.get("ChargingPrefs");
        battery(50, 50, BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(prefs.getLong("PREFS_LATEST_TIME_OF_CHARGING_FULL", 0) > 0);

        prefs.putLong("PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", 700000);
        battery(50, 50, BatteryManager.BATTERY_PLUGGED_AC);
        battery(50, 50, 0);
        battery(50, 50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(HSChargingManager.HSChargingState.STATE_CHARGING_TRICKLE, HSChargingManager.getInstance().getChargingState());
    }

    /** Last full 20 minutes ago, now 99 % on the charger, then full again: those minutes are no full-charge time. */
    @Test
    public void timeBelowFullOnTheChargerIsNotCountedAsFullChargeTime() {
        Preferences.get("ChargingPrefs").putLong("PREFS_LATEST_TIME_OF_CHARGING_FULL", System.currentTimeMillis() - 20 * 60 * 1000);
        battery(99, 100, BatteryManager.BATTERY_PLUGGED_AC);
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(HSChargingManager.HSChargingState.STATE_CHARGING_TRICKLE, HSChargingManager.getInstance().getChargingState());
    }

    @Test
    public void plugUnlockedShowsReportAndNotificationThenGuideOnQuickReplug() {
        battery(40, 100, 0);
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargingReportActivity.class.getName(), nextStarted());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2030));

        send(Intent.ACTION_POWER_DISCONNECTED);
        assertNull(shadowOf(nm).getNotification(2030));
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargingReportGuideActivity.class.getName(), nextStarted());
    }

    @Test
    public void plugLockedWaitsForUnlock() {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        send(Intent.ACTION_POWER_CONNECTED);
        assertNull(nextStarted());
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
        send(Intent.ACTION_USER_PRESENT);
        assertEquals(ChargingReportActivity.class.getName(), nextStarted());
    }

    @Test
    public void notificationTapOpensReport() {
        send(Intent.ACTION_POWER_CONNECTED);
        nextStarted();
        app.sendBroadcast(new Intent("action_charging_state_bar")
                .setComponent(new ComponentName(app, ChargingReportNotificationReceiver.class)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ChargingReportActivity.class.getName(), nextStarted());
    }

    @Test
    public void unplugLockedPostsReportNotificationWhoseTapShowsReportAfterUnlock() throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the config's load, then the test's own value
        java.lang.reflect.Field field = ChargingReportManager.class.getDeclaredField("config");
        field.setAccessible(true);
        ((app.charging.ChargingReportConfig) field.get(ChargingReportManager.getInstance())).minChargingMillis = 0;
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        send(Intent.ACTION_POWER_CONNECTED);
        nextStarted();
        shadowOf(keyguard).setKeyguardLocked(true);
        send(Intent.ACTION_POWER_DISCONNECTED);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2031));
        assertNull(nextStarted());

        app.sendBroadcast(new Intent("action_charging_report_push")
                .setComponent(new ComponentName(app, ChargingReportNotificationReceiver.class)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.tormerio.chargingreport.utils.DismissKeyguardActivity.class.getName(), nextStarted());
        shadowOf(keyguard).setKeyguardLocked(false);
        send(Intent.ACTION_USER_PRESENT);
        assertEquals(ChargingReportActivity.class.getName(), nextStarted());
        assertNull(shadowOf(nm).getNotification(2031));
    }
}
