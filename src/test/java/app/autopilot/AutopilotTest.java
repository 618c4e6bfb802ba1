package app.autopilot;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tormerio.commons.connection.http.HttpRequest;

import app.autopilot.action.ActionFactory;
import app.autopilot.action.ActionRegistry;
import app.autopilot.action.LazyActionFactory;
import app.provider.ProviderCaller;
import standin.StandInServer;

import net.vallara.autopilot.AutopilotEvent;
import net.vallara.autopilot.core.AutopilotProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The autopilot client (started by JalmeZoApplication) and its provider, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AutopilotTest {
    private Application app;
    /** The provider's context, where the core keeps its state. */
    private Context core;
    private KeyValueStore splash;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
    }

    @Before
    public void startCore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider that the manifest declares, where the core keeps its state.
        core = app.getContentResolver().acquireContentProviderClient(AutopilotProvider.getContentUri(app))
                .getLocalContentProvider().getContext();
        // The SDK and the actions are one per process: each test's app starts its core again, as
        // the app's start does.
        core.getSharedPreferences("PREFS_AUTO_PILOT_CONFIG", 0).edit().clear().commit();
        AutopilotSdk.getInstance().context = null;
        for (ActionFactory<?> factory : ActionRegistry.handlers.values()) {
            if (factory instanceof LazyActionFactory) {
                ((LazyActionFactory<?>) factory).instance = null;
            }
        }
        AutopilotSdk.getInstance().initializeCore(app);
        splash = AutopilotSdk.getInstance().getFileSource("topic-7v98c1sy3");
        final SharedPreferences config = core.getSharedPreferences("PREFS_AUTO_PILOT_CONFIG", 0);
        await(() -> config.contains("") && splash.getDouble("splash_test_case", -1) != -1);
    }

    private Bundle call(String method, Bundle extras) {
        return ProviderCaller.call(app, AutopilotProvider.getContentUri(app), method, null, extras);
    }

    private static Bundle account(String id) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_ACCOUNT_ID", id);
        return extras;
    }

    @Test
    public void topicValuesComeFromTheServerAndEventsGoBack() throws Exception {
        double testCase = splash.getDouble("splash_test_case", -1);
        assertTrue(testCase == 1 || testCase == 2);
        // splash_on carries case 2 with the switch on, splash_off case 1 with it off.
        assertEquals(testCase == 2, splash.getBoolean("splash_ad_switch", testCase != 2));
        assertEquals("fallback", splash.getString("no_such_key", "fallback"));

        AutopilotSdk.getInstance().getEventLogger().logEvent("cpm_collection_total", 2.5);
        LegacyAutopilot.onAdClick(AutopilotEvent.AdType.BannerAds, "toutiao");
        LegacyAutopilot.refresh();
        final HttpRequest uploaded = new HttpRequest("http://127.0.0.1:8080/autopilot/upload", HttpRequest.Method.GET);
        await(() -> {
            uploaded.execute();
            return uploaded.getBodyString().contains("toutiao") && uploaded.getBodyString().contains("cpm_collection_total");
        });
        assertTrue(uploaded.getBodyString().contains("\"name\":\"cpm_collection_total\",\"value\":2.5"));
        assertTrue(uploaded.getBodyString().contains("\"detail\":\"toutiao\""));
    }

    @Test
    public void providerDispatchesAccountsSessionsAndTopics() {
        Bundle login = account("42");
        assertNull(call("CALL_ACTION_ACCOUNT_LOGIN", login).getString("EXTRA_KEY_LOGIN_RESULT"));
        assertEquals("ACCOUNT_ALREADY_LOGIN", call("CALL_ACTION_ACCOUNT_LOGIN", login).getString("EXTRA_KEY_LOGIN_RESULT"));
        assertEquals("INTERNAL_ERROR", call("CALL_ACTION_ACCOUNT_LOGOUT", new Bundle()).getString("EXTRA_KEY_LOGIN_RESULT"));
        assertNull(call("CALL_ACTION_ACCOUNT_LOGOUT", login).getString("EXTRA_KEY_LOGIN_RESULT"));
        // A logged-out account has no topics.
        assertNull(call("CALL_GET_TOPIC_CONFIG", login));

        SharedPreferences session = core.getSharedPreferences("PREFS_AUTO_PILOT_SESSION", 0);
        int sessions = session.getInt("session_count", 0);
        long usage = session.getLong("total_usage", 0);
        call("CALL_SESSION_START", null);
        call("CALL_SESSION_START", null);
        Bundle end = new Bundle();
        end.putLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS", 4000);
        call("CALL_SESSION_END", end);
        assertEquals(sessions + 2, session.getInt("session_count", 0));
        assertEquals(usage + 4000, session.getLong("total_usage", 0));
        assertEquals(30000, call("CALL_GET_SESSION_END_DELAY", null).getLong("EXTRA_GET_SESSION_END_DELAY"));

        Bundle variation = account("");
        variation.putString("EXTRA_KEY_VARIATION_NAME", splash.getDouble("splash_test_case", 0) == 2 ? "splash_on" : "splash_off");
        assertEquals("topic-7v98c1sy3", call("CALL_GET_MICRO_LIFE_TIME_TOPIC_ID", variation).getString("EXTRA_KEY_TOPIC_ID"));
        Bundle status = call("CALL_GET_TOPIC_STATUS", account(""));
        assertTrue(status.getString("AUTOPILOT_ASSERT_ERROR").contains("topic id"));
        assertNull(call("CALL_NO_SUCH_ACTION", null));
    }

    @Test
    public void loggedInAccountGetsItsTopicValuesFromTheServer() throws Exception {
        call("CALL_ACTION_ACCOUNT_LOGIN", account("42"));
        KeyValueStore topic = AutopilotSdk.getInstance().createProvider("42").getStore("topic-7v98c1sy3");
        await(() -> topic.getDouble("splash_test_case", -1) != -1);
        assertEquals(splash.getDouble("splash_test_case", -1), topic.getDouble("splash_test_case", -1), 0);
    }

    @Test
    public void aFreshInstallRecordsTheVersionItWasInstalledWith() throws Exception {
        call("CALL_ACTION_ACCOUNT_LOGIN", account("5"));
        Bundle vip = account("5");
        vip.putString("EXTRA_KEY_PROPERTY_NAME", "vip");
        vip.putBoolean("EXTRA_KEY_PROPERTY_VALUE", true);
        call("CALL_AUDIENCE_BOOLEAN_PROPERTY", vip);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(version, core.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY_5", 0)
                .getString("KEY_INSTALL_APP_VERSION", ""));
    }

    @Test
    public void customUserPropertiesAreCheckedAgainstTheirMetasPerAccount() {
        Bundle edit = account("");
        Bundle strings = new Bundle();
        strings.putString("theme", "neon");
        strings.putString("nickname", "x");
        edit.putBundle("EXTRA_KEY_STRING_PROPERTIES", strings);
        Bundle levels = new Bundle();
        levels.putInt("user_level", 3);
        levels.putInt("theme", 1);
        edit.putBundle("EXTRA_KEY_LEVEL_PROPERTIES", levels);
        call("CALL_EDIT_CUSTOM_AUDIENCE", edit);
        Bundle disco = account("");
        disco.putString("EXTRA_KEY_PROPERTY_NAME", "theme");
        disco.putString("EXTRA_KEY_PROPERTY_VALUE", "disco");
        call("CALL_AUDIENCE_STRING_PROPERTY", disco);
        Bundle level = account("");
        level.putString("EXTRA_KEY_PROPERTY_NAME", "user_level");
        level.putInt("EXTRA_KEY_PROPERTY_VALUE", 4);
        call("CALL_AUDIENCE_INT_PROPERTY", level);

        String stored = core.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY", 0).getString("KEY_CUSTOM_USER_PROPERTY", "");
        assertTrue(stored, stored.contains("\"theme\":\"neon\"") && stored.contains("\"user_level\":4"));
        // No meta for nickname; theme is no level and disco none of its values.
        assertFalse(stored.contains("nickname") || stored.contains("disco") || stored.contains("\"theme\":1"));

        call("CALL_ACTION_ACCOUNT_LOGIN", account("7"));
        Bundle vip = account("7");
        vip.putString("EXTRA_KEY_PROPERTY_NAME", "vip");
        vip.putBoolean("EXTRA_KEY_PROPERTY_VALUE", true);
        call("CALL_AUDIENCE_BOOLEAN_PROPERTY", vip);
        assertTrue(core.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY_7", 0)
                .getString("KEY_CUSTOM_USER_PROPERTY", "").contains("\"vip\":true"));
    }
}
