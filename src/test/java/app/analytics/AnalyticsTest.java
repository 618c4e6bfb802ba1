package app.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.customtracker.dataanalytics.db.EventProvider;
import com.tormerio.commons.connection.http.HttpRequest;

import com.jalmezo.smooth.dialer.cn.activity.JalmeZoActivity;

import app.analytics.event.EventPayload;
import app.analytics.sync.EventSyncer;
import app.common.AppPreferences;
import net.vallara.feast.model.FeastStore;
import standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events of the app's analytics (started by JalmeZoApplication), stored in es_analytics.db. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A sync that a former test left running ends with its Application: each test is a new process. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field running = EventSyncer.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, null);
    }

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

    /** How often the analytics server got the event. */
    private static int uploaded(String event) throws Exception {
        HttpRequest server = new HttpRequest("http://127.0.0.1:8080/analytics/events", HttpRequest.Method.GET);
        server.execute();
        return server.getBodyString().split("\"event_name\":\"" + event + "\"", -1).length - 1;
    }

    /** Agreeing at the launcher's consent alert starts the analytics and the game centre; first_open goes up once. */
    @Test
    public void consentAtTheLauncherStartsAnalyticsAndFirstOpenIsSentOnce() throws Exception {
        int before = uploaded("first_open") + count("first_open"); // with those that former tests left
        FeastStore.getInstance().setReady(false); // the game centre of a new process
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "analytics-device");
        Robolectric.buildActivity(JalmeZoActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false));
        assertTrue(FeastStore.getInstance().isReady());
        await(() -> uploaded("first_open") > before && count("first_open") == 0);
        assertEquals(before + 1, uploaded("first_open"));
        assertEquals(0, count("first_open"));
        // The upgrade trackers keep the versions they saw, for the next start to compare.
        assertTrue(AppPreferences.getInstance().getInt("PREF_KEY_PREVIOUS_OS_VERSION", 0) > 0);
    }

    /** An upload removes the rows it sent alone: a normal event stored between two immediate ones stays. */
    @Test
    public void uploadOfImmediateEventsKeepsTheNormalOneBetweenThem() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        Analytics.recordEventArgs(true, "call_ringing");
        Analytics.logEventWithArgs("call_flash_shown");
        Analytics.recordEventArgs(true, "call_ended");
        await(() -> uploaded("call_ended") > 0 && count("call_ended") == 0);
        assertEquals(0, count("call_ringing"));
        assertEquals(1, count("call_flash_shown"));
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
        // The engagement tracker that the app's start registered hears the activities: 3 s in front.
        org.robolectric.android.controller.ActivityController<android.app.Activity> screen =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        screen.pause().stop();
        await(() -> count("os_upgrade") == 1 && count("user_engagement") == 1);
        assertEquals(1, count("os_upgrade"));
        assertEquals(1, count("user_engagement"));
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EventProvider.getContentUri(), null, "eventName=?", new String[]{"user_engagement"}, null);
        c.moveToFirst();
        assertTrue(new JSONObject(c.getString(c.getColumnIndex("event"))).getLong("engagement_time_msec") >= 3000);
        c.close();
        assertEquals(android.os.Build.VERSION.SDK_INT, prefs.getInt("PREF_KEY_PREVIOUS_OS_VERSION", 0));
    }

    /** Each upload carries the device's connection type and ROM version. */
    @Test
    public void uploadsCarryTheConnectionTypeAndRomVersion() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        JSONObject upload = new EventPayload(null).toJson();
        assertEquals("WIFI", upload.getString("network"));
        assertEquals(Build.DISPLAY, upload.getString("device_info_rom_version"));
    }
}
