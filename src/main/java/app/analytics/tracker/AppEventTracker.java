/*
 * Runs one-off launch checks: OS and app version changes compared with values kept in preferences,
 * a first-launch event, a wrapping crash handler, and a location lookup. Each event goes through
 * Analytics, so its tracking and consent checks apply.
 */
package app.analytics.tracker;

import android.os.Build;

import app.analytics.Analytics;
import app.analytics.device.LocationHelper;
import app.analytics.util.PrefStoreProvider;
import app.common.AppPreferences;
import app.common.version.AppVersionProvider;

public class AppEventTracker {

    public void trackAll() {
        trackOsUpgrade();
        trackFirstOpen();
        trackAppUpgrade();
        installCrashHandler();
        trackLocation();
    }

    public final void installCrashHandler() {
        // Captured before the replacement, so the new handler can log an event and then pass the
        // crash on.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler newHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    Analytics.logEventWithArgs("app_exception");
                } catch (Exception ex) {
                    // 打点失败不影响原有处理
                }

                //交给原有的处理器，非常重要
                defaultHandler.uncaughtException(t, e);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(newHandler);
    }

    //检查是否有版本升级
    public final void trackAppUpgrade() {
        /*
         * 通过存储的历史值做判断
         */

        int currentVersion = AppVersionProvider.getVersionCode();
        AppPreferences prefs = PrefStoreProvider.getPreferences();
        // 0 means nothing is stored yet. For example, stored 0 and current 12 logs nothing and
        // stores 12; a later run at 13 logs app_upgrade with "12" and stores 13. A lower current
        // version changes nothing.
        int previousVersion = prefs.getInt("PREF_KEY_PREVIOUS_APP_VERSION", 0);

        //版本有升级
        if (currentVersion > previousVersion) {
            if (previousVersion != 0) {
                Analytics.logEventWithArgs("app_upgrade", "app_previous_version", String.valueOf(previousVersion));
            }
            prefs.putInt("PREF_KEY_PREVIOUS_APP_VERSION", currentVersion);
        }
    }

    //检查是否是第一次启动
    public final void trackFirstOpen() {
        if (!AppVersionProvider.isFirstLaunch()) {
            return;
        }

        // Marked for immediate reporting, so its insert completes with token 1 and starts a sync.
        Analytics.recordEventArgs(true, "first_open");
    }

    public final void trackLocation() {
        LocationHelper.requestLocation(new LocationHelper.LocationListener2() {
            @Override
            public void onCityLocated(String city) {
                // Logged only when the lookup reports a city.
                Analytics.logEventWithArgs("locate_success", "city", city);
            }
        });
    }

    //检查系统版本是否有更新
    public final void trackOsUpgrade() {
        int currentVersion = Build.VERSION.SDK_INT;
        AppPreferences prefs = PrefStoreProvider.getPreferences();
        // Same stored-value scheme as trackAppUpgrade, keyed on the platform API level.
        int previousVersion = prefs.getInt("PREF_KEY_PREVIOUS_OS_VERSION", 0);

        if (currentVersion > previousVersion) {
            if (previousVersion != 0) {
                Analytics.logEventWithArgs("os_upgrade", "os_previous_version", String.valueOf(previousVersion));
            }
            prefs.putInt("PREF_KEY_PREVIOUS_OS_VERSION", currentVersion);
        }
    }
}
