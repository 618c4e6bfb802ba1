package com.tormerio.chargingreport;

import com.tormerio.libcharging.HSChargingManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import app.charging.notification.ChargingNotificationManager;
import app.locker.smart.SmartLockerState;

/**
 * Robolectric keeps static singletons between tests while each test starts a new Application:
 * before and after each test the charging singletons forget the previous run, as in a new process.
 */
public class ChargingTestRule extends ExternalResource {

    public static void forget() {
        try {
            set(HSChargingManager.class, null, "instance", null);
            Object manager = ChargingReportManager.getInstance();
            set(ChargingReportManager.class, manager, "listenersRegistered", false);
            set(ChargingReportManager.class, manager, "chargingStage", -1);
            set(ChargingReportManager.class, manager, "fullChargeRecorded", -1);
            Field power = ChargingReportManager.class.getDeclaredField("powerReceiver");
            power.setAccessible(true);
            Object receiver = power.get(manager);
            set(receiver.getClass(), receiver, "lastUnplugTime", 0L);
            set(Class.forName(HSChargingManager.class.getName() + "$ChargingTimeTracker"), null, "prefs", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ChargingNotificationManager.instance = null;
        SmartLockerState.getInstance().setShowing(false);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Override
    protected void after() {
        forget();
    }
}
