package app.common;

import android.preference.PreferenceManager;

import app.callscreen.util.NotificationToolbarPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void defaultFileIsTheAppsDefaultPreferences() {
        // What one prefs name writes to the default file, the others read (e.g.
        // IdleCallAlertView writes PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME that
        // CallIdleAlertActivity reads through Preferences.getDefault()).
        NotificationToolbarPrefs.setToolbarEnabled(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("PREF_KEY_NOTIFICATION_TOOLBAR_ENABLED", false));
    }
}
