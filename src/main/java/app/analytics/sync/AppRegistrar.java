package app.analytics.sync;

import com.tormerio.app.framework.AppLaunchInfo;

import app.analytics.event.attach.UserInfoAttacher;
import app.analytics.util.PrefStoreProvider;

/**
 * Registers the app with the analytics: the custom user id is kept as it comes, the install day
 * is stored once, and the events stored so far are sent.
 */
public class AppRegistrar {

    public void register() {
        UserInfoAttacher.setCustomUserIdListener();
        if (PrefStoreProvider.getPreferences().getLong("PREF_KEY_DAY_FROM_INSTALL", 0L) == 0L) {
            UserInfoAttacher.saveDayFromInstall(AppLaunchInfo.getFirstLaunchTime());
        }
        new EventSyncer().syncEvents(false);
    }
}
