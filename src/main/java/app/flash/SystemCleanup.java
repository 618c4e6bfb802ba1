/*
 * Runs two startup steps: it stops the runtime's finalizer watchdog daemon through reflection,
 * then reads a remote-config flag only on devices passing two device checks.
 */
package app.flash;

import app.device.DeviceFlags;
import app.common.Compats;

import app.remoteconfig.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemCleanup {

    public static void runCleanup() {
        stopFinalizerWatchdog();
        configureHuaweiAd();
    }

    private static void stopFinalizerWatchdog() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // stop is declared on the daemon's superclass and INSTANCE is static, hence
            // field.get(null); any Throwable, such as a class or member absent on some runtime, is
            // only printed.
            final Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            final Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void configureHuaweiAd() {
        if (Compats.IS_HUAWEI && DeviceFlags.IS_HIGH_VERSION) {
            ConfigManager.getBoolean(false, "Application", "HuaWeiHighVersionAd");
        }
    }
}
