package app.analytics;

import android.database.Cursor;
import android.os.Looper;

import com.customtracker.dataanalytics.db.EventProvider;
import com.tormerio.commons.connection.http.HttpRequest;

import app.common.AppPreferences;
import standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events of the app's analytics (started by JalmeZoApplication), stored in es_analytics.db. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    public static int count(String event) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EventProvider.getContentUri(), null, "eventName=?", new String[]{event}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void eventsWaitForPrivacyConsentThenAreStored() throws Exception {
        Analytics.logEventWithArgs("call_shown", "theme", "neon");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("call_shown"));

        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        Analytics.logEventWithArgs("call_shown", "theme", "neon");
        await(() -> count("call_shown") == 1);
        assertEquals(1, count("call_shown"));
    }

    @Test
    public void firstOpenIsSentAtOnceToTheServerAndRemoved() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        Analytics.trackAppEvents();
        final HttpRequest server = new HttpRequest("http://127.0.0.1:8080/analytics/events", HttpRequest.Method.GET);
        await(() -> {
            server.execute();
            return server.getBodyString().contains("first_open");
        });
        assertTrue(server.getBodyString().contains("\"event_name\":\"first_open\""));
        await(() -> count("first_open") == 0);
        assertEquals(0, count("first_open"));
        // The upgrade trackers keep the versions they saw, for the next start to compare.
        assertTrue(AppPreferences.getInstance().getInt("PREF_KEY_PREVIOUS_OS_VERSION", 0) > 0);
    }

    @Test
    public void adEventsOfTheAdCodeAreLoggedHere() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        java.util.Map<String, Object> placement = new java.util.HashMap<>();
        placement.put("placement-1", "");
        ad.report.events.EventTracker.track("lib_3", placement);
        ad.report.events.EventTracker.track("lib_3", null);
        await(() -> count("lib_3") == 2);
        assertEquals(2, count("lib_3"));
    }

    @Test
    public void osUpgradeAndForegroundTimeAreRecorded() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putBoolean("pref_user_is_agree_privacy", true);
        prefs.putInt("PREF_KEY_PREVIOUS_OS_VERSION", 30);
        Analytics.trackAppEvents();
        // The engagement tracker that the app's start registered hears the activities.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop();
        await(() -> count("os_upgrade") == 1 && count("user_engagement") == 1);
        assertEquals(1, count("os_upgrade"));
        assertEquals(1, count("user_engagement"));
        assertEquals(android.os.Build.VERSION.SDK_INT, prefs.getInt("PREF_KEY_PREVIOUS_OS_VERSION", 0));
    }
}
