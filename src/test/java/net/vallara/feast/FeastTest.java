package net.vallara.feast;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.call.HSFeastEvent;
import net.vallara.feast.call.IHSFeastInitListener;
import net.vallara.feast.model.ads.AdSize;
import net.vallara.feast.model.request.FeastAdInfoResponse;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.model.request.FeastListResponse.DataBean.FeastBean;
import net.vallara.feast.provider.FeastInfoProvider;
import net.vallara.feast.provider.SPProvider;
import net.vallara.feast.requset.Callback;
import net.vallara.feast.requset.FeastRequestManager;
import net.vallara.feast.requset.cache.ObjectCache;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.preference.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.common.AppPreferences;
import standin.FeastHandler;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feast SDK against the feast backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeastTest {
    private static int tests;
    private Application app;
    /** This test's device id: events that an earlier test sent late carry another. */
    private static String device;
    private final List<String> initResults = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = "feast-device-" + ++tests;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        FeastHandler.EVENTS.clear();
    }

    /** HSFeast's init as the cash centre's init calls it; waits for its listener and its end. */
    private void init() throws Exception {
        initResults.clear();
        HSFeast.getInstance().init(app, new IHSFeastInitListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                initResults.add("failure " + errorCode);
            }

            @Override
            public void onSuccess() {
                initResults.add("success");
            }
        });
        assertTrue(await(() -> !initResults.isEmpty()));
        // The chain ends with the user events; waiting for it keeps it out of the next test.
        assertTrue(await(() -> PreferenceUtils.getLong(app, "sp_event_last_active_time") != -1));
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 400);
    }

    private static boolean await(Callable<Boolean> condition, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static Map<String, String> event(String name) {
        synchronized (FeastHandler.EVENTS) {
            for (Map<String, String> event : FeastHandler.EVENTS) {
                if (name.equals(event.get("event_name")) && device.equals(event.get("client_id"))) {
                    return event;
                }
            }
        }
        return null;
    }

    @Test
    public void initFetchesTheFeastListAndSendsTheUserEvents() throws Exception {
        init();
        assertEquals("[success]", initResults.toString());
        FeastBean game = FeastInfoAccessor.getFeastBean(app, 1001);
        assertEquals("game", game.getTech_type());
        assertEquals("http://127.0.0.1:8080/feast/page/1001/index.html", game.getUrl());
        assertEquals(100, FeastInfoAccessor.getEventSampleRatio(app));
        assertTrue(await(() -> event("feast_active_user") != null && event("feast_new_user") != null
                && event("feast_list_request") != null));
        assertEquals("200", event("feast_list_request").get("event_data"));
        assertEquals("aid", event("feast_new_user").get("imei_type"));

        // No later init downloads the list again: the server answers 304 to the stored
        // Last-Modified, and once that is saved, within the refresh time the cached list answers.
        for (String answers : new String[]{"304 086", "086"}) {
            FeastHandler.EVENTS.clear();
            init();
            assertEquals("[success]", initResults.toString());
            assertTrue(await(() -> event("feast_list_request") != null));
            assertTrue(answers.contains(event("feast_list_request").get("event_data")));
        }
        // The new-user event goes out once.
        assertEquals(null, event("feast_new_user"));
    }

    @Test
    public void aListThatTheServerSendsAnewReplacesTheCachedOne() throws Exception {
        init();
        // The cached list names an old page for the game, and its refresh time is over.
        FeastListResponse cached = ObjectCache.getCachedObject(app, "feast_list_response");
        for (FeastBean bean : cached.getData().getFeast()) {
            if (bean.getCpid() == 1001) {
                bean.setUrl("http://127.0.0.1:8080/feast/page/1001/old.html");
            }
        }
        ObjectCache.putCachedObject(app, "feast_list_response", cached);
        FeastRequestManager.resetLastModifiedOf(FeastRequestManager.getInstance());
        init();
        assertEquals("http://127.0.0.1:8080/feast/page/1001/index.html", FeastInfoAccessor.getFeastBean(app, 1001).getUrl());
    }

    @Test
    public void withoutPrivacyConsentInitRequestsNothing() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", false);
        HSFeast.getInstance().init(app, new IHSFeastInitListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                initResults.add("failure");
            }

            @Override
            public void onSuccess() {
                initResults.add("success");
            }
        });
        assertFalse(await(() -> !initResults.isEmpty(), 40));
        assertEquals(app, HSFeast.getInstance().getContext());
    }

    @Test
    public void loggedEventsAreUploadedAndDurationsSentWhenStopped() throws Exception {
        init();
        final List<String> heard = new ArrayList<>();
        HSFeastEvent.registEventListener(1002, (name, value) -> heard.add(name));
        HSFeastEvent.logEvent(1002, "feast_news_read", "3", Collections.<String, Object>singletonMap("story", 1));
        HSFeastEvent.logEvent(1002, "feast_detail_duration_start", null, null);
        HSFeastEvent.logEvent(1002, "feast_detail_duration_stop", null, null);
        assertTrue(await(() -> event("feast_news_read") != null && event("feast_detail_duration") != null));
        Map<String, String> read = event("feast_news_read");
        assertEquals("1002", read.get("cpid"));
        assertEquals("502", read.get("cid"));
        assertEquals("3", read.get("event_data"));
        assertEquals("{\"story\":1}", read.get("extension"));
        assertEquals("0", event("feast_detail_duration").get("event_data"));
        assertEquals("[feast_news_read, feast_detail_duration]", heard.toString());
    }

    @Test
    public void anEventThatFailsToUploadIsSentAgainAtTheNextInit() throws Exception {
        init();
        StandInServer.stop();
        try {
            HSFeastEvent.logEvent(1001, "feast_game_over", "7", null);
            assertTrue(await(() -> PreferenceUtils.getString(app, "cached_feast_events").contains("feast_game_over")));
        } finally {
            StandInServer.start();
        }
        init();
        assertTrue(await(() -> event("feast_game_over") != null));
        assertEquals("7", event("feast_game_over").get("event_data"));
    }

    @Test
    public void providersServeTheFeastStoreAndPreferencesToOtherProcesses() throws Exception {
        init();
        Bundle bean = app.getContentResolver().call(FeastInfoProvider.getContentUri(app), "METHOD_GET_FEAST_BEAN", "1002", null);
        assertEquals("news", ((FeastBean) bean.getSerializable("METHOD_GET_FEAST_BEAN")).getTech_type());
        Bundle gaid = app.getContentResolver().call(FeastInfoProvider.getContentUri(app), "METHOD_GET_GAID", null, null);
        assertEquals(device, gaid.getString("METHOD_GET_GAID"));

        // The ad info of a cid, handed to the provider, refreshes the feast's material.
        final FeastAdInfoResponse[] adInfo = new FeastAdInfoResponse[1];
        FeastRequestManager.getInstance().requestFeastAdInfo(501, -1, AdSize.Px_450x450, new Callback.HttpCallBack<FeastAdInfoResponse>() {
            @Override
            public void onSuccess(int responseCode, FeastAdInfoResponse response) {
                adInfo[0] = response;
            }

            @Override
            public void onError(int errorWhere, int errorCode, String errorMessage) {
            }

            @Override
            public void onCancel() {
            }
        });
        assertTrue(await(() -> adInfo[0] != null));
        Bundle extras = new Bundle();
        extras.putInt("BUNDLE_CPID", 1001);
        extras.putSerializable("BUNDLE_FEAST_AD_INFO_RESPONSE", adInfo[0]);
        app.getContentResolver().call(FeastInfoProvider.getContentUri(app), "METHOD_REFRESH_FEAST_INFO", null, extras);
        FeastBean game = FeastInfoAccessor.getFeastBean(app, 1001);
        // The stand-in hands out the cid's materials in turn, so an earlier test may have had the first.
        assertEquals(adInfo[0].getData().getAd_list().getMaterial().getMaterial_url(), game.getMaterial_url());
        assertEquals("450x450", game.getSize_px());

        PreferenceUtils.put(app, "feast_level", 12L);
        Bundle query = new Bundle();
        query.putString("BUNDLE_SPNAME", "feast_preference");
        query.putString("BUNDLE_KEY", "feast_level");
        Bundle level = app.getContentResolver().call(SPProvider.getContentUri(app), "METHOD_GET_LONG", null, query);
        assertEquals(12L, level.getLong("METHOD_GET_LONG"));
        assertTrue(app.getContentResolver().call(SPProvider.getContentUri(app), "METHOD_GET_CONTAIN_KEY", null, query)
                .getBoolean("METHOD_GET_CONTAIN_KEY"));
        assertEquals(-1L, PreferenceUtils.getLong(app, "feast_unset"));
        // A string that is not stored comes back as the caller's default.
        query.putString("BUNDLE_KEY", "feast_unset");
        query.putString("BUNDLE_VALUE", "dflt");
        assertEquals("dflt", app.getContentResolver().call(SPProvider.getContentUri(app), "METHOD_GET_STRING", null, query)
                .getString("METHOD_GET_STRING"));
    }
}
