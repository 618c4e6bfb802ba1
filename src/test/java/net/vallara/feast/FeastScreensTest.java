package net.vallara.feast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.call.IHSFeastInitListener;
import net.vallara.feast.js.bridge.game.GameJsBridge;
import net.vallara.feast.model.FeastStore;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.call.FeastAdLoader;
import net.vallara.feast.model.ads.AdSize;
import net.vallara.feast.ui.FeastActivity;
import net.vallara.feast.ui.ad.FeastInterstitialActivity;
import net.vallara.feast.ui.result.ResultActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.common.AppPreferences;
import standin.FeastHandler;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feast screens: FeastActivity with its FeastView and H5GameBridge, ResultActivity, the feast interstitial. */
@RunWith(RobolectricTestRunner.class)
public class FeastScreensTest {
    private static int tests;
    private static String device;
    private Application app;

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = "feast-screen-" + ++tests;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        final boolean[] done = new boolean[1];
        HSFeast.getInstance().init(app, new IHSFeastInitListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        assertTrue(await(() -> done[0]));
        FeastHandler.EVENTS.clear();
    }

    /** A quit's interstitial is shown from the ad worker through the main thread: it ends in its own test, not in the next one's start. */
    @After
    public void settleTheQuitAd() throws Exception {
        ad.config.AdStartTest.awaitWorker();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HashMap<AdType, String> placements() {
        HashMap<AdType, String> placements = new HashMap<>();
        placements.put(AdType.INTERSTITIAL, "BoostWire");
        placements.put(AdType.REWARDED_VIDEO, "FeastReward");
        return placements;
    }

    /** FeastActivity by its own starter, as the feast material's click starts it. */
    private Activity openFeast(int cpid) {
        FeastActivity.start(app, cpid, 1, placements());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FeastActivity.class, intent).setup().get();
    }

    @Test
    public void aGameQuitsOnTheSecondBackPressAndOffersTheQuitInterstitial() throws Exception {
        Activity activity = openFeast(1001);
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:8080/feast/page/1001/index.html", shadowOf(web).getLastLoadedUrl());
        // close_btn_type "right": only the close button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back_feast_activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close_feast_activity).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(await(() -> event("feast_placement_close") != null && event("feast_ad_chance") != null));
        assertTrue(event("feast_ad_chance").get("extension").contains("\"adChanceName\":\"0_DonePage_FeastADViewContentExit\""));
    }

    private static String fetch(String url) throws Exception {
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static String answer(WebView web, GameJsBridge bridge, String action, String value) throws Exception {
        bridge.invoke(action, value);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void theGamePageIsAnsweredThroughHighFive() throws Exception {
        Activity activity = openFeast(1001);
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // The page the game loads, from the backend stand-in, calls the bridge.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(fetch(url).contains("HighFive.invoke('initializeAsync'"));
        assertTrue(fetch(url.replace("index.html", "highfive_game_sdk.js")).contains("H5GameBridge.invoke(action, value)"));
        GameJsBridge bridge = (GameJsBridge) shadowOf(web).getJavascriptInterface("H5GameBridge");

        String init = answer(web, bridge, "initializeAsync", "");
        assertTrue(init, init.startsWith("HighFive._invokeDidFinish('initializeAsync',{"));
        assertTrue(init.contains("\"platform\":\"Android\"") && init.contains("\"gaid\":\"" + device + "\""));
        assertEquals("HighFive._invokeDidFinish('player.setDataAsync',null)",
                answer(web, bridge, "player.setDataAsync", "{\"level\":3}"));
        assertTrue(answer(web, bridge, "player.getDataAsync", "").contains("\"level\":3"));
        assertEquals("HighFive._invokeDidFinish('getRewardedVideoAsync',{'status':'ok'})",
                answer(web, bridge, "getRewardedVideoAsync", ""));
        assertEquals("HighFive._invokeDidFinish('noSuchAction','unsupported_action')",
                answer(web, bridge, "noSuchAction", ""));
        bridge.invoke("logEvent", "{\"event\":\"level_up\",\"parameters\":{\"level\":4}}");
        assertTrue(await(() -> event("feast_custom_event") != null));
        assertTrue(event("feast_custom_event").get("extension").contains("\"level\":4"));
        assertEquals("level_up", event("feast_custom_event").get("event_data"));

        bridge.invoke("quit", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static final String GAME = "http://127.0.0.1:8080/feast/page/1001/index.html";

    /** A link in the game centre (a mini-site that jumps to detail) opens its detail page. */
    private ActivityController<ResultActivity> openDetail() {
        Activity centre = openFeast(1003);
        final WebView web = find(centre.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(GAME); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    @Test
    public void aLinkInTheGameCentreOpensTheDetailPageWithItsLoadingCountAndQuitInterstitial() throws Exception {
        ActivityController<ResultActivity> controller = openDetail();
        ResultActivity detail = controller.get();
        WebView page = find(detail.findViewById(R.id.fm_result_activity), WebView.class);
        assertEquals(GAME, shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("H5GameBridge"));
        // The game loading count runs 0..100% over 5 s, then the loading view goes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertEquals("100%", detail.mGameVendorLoadingView.findLoadingTextView().getText().toString());
        assertEquals(View.GONE, detail.mGameVendorLoadingView.getVisibility());

        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(await(() -> event("feast_ad_chance") != null && event("feast_detail_duration") != null));
        assertEquals("1003", event("feast_ad_chance").get("cpid"));
    }

    /** The detail page's bridge keeps the page's state between calls and uploads its events under the centre's cpid; the page's end destroys its WebView. */
    @Test
    public void theDetailPagesBridgeKeepsTheCoinAndUploadsTheEvents() throws Exception {
        ActivityController<ResultActivity> detail = openDetail();
        WebView page = find(detail.get().findViewById(R.id.fm_result_activity), WebView.class);
        GameJsBridge bridge = (GameJsBridge) shadowOf(page).getJavascriptInterface("H5GameBridge");
        bridge.invoke("setCoin", "77");
        assertTrue(answer(page, bridge, "initializeAsync", "").contains("\"coin\":77"));
        bridge.invoke("logEvent", "{\"event\":\"level_up\",\"parameters\":{\"level\":5}}");
        assertTrue(await(() -> event("feast_custom_event") != null));
        assertEquals("1003", event("feast_custom_event").get("cpid"));
        assertTrue(event("feast_custom_event").get("extension").contains("\"level\":5"));
        detail.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    /** A feast whose record lacks its tech type quits on back; a detail page of a cpid with no record still opens its page. */
    @Test
    public void feastsWithoutATechTypeOrARecordOpenAndQuit() throws Exception {
        FeastStore.getInstance().findFeastByCpid(app, 1001).setTech_type(null);
        Activity activity = openFeast(1001);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        ResultActivity.start(app, GAME, 4242, 1, placements());
        ResultActivity detail = Robolectric.buildActivity(ResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(GAME, shadowOf(find(detail.findViewById(R.id.fm_result_activity), WebView.class)).getLastLoadedUrl());
    }

    /** FeastAdLoader loads a feast's material; its interstitial shows it full screen, and a click opens the feast. */
    @Test
    public void theFeastInterstitialShowsTheMaterialAndAClickOpensTheFeast() throws Exception {
        final FeastAdLoader loader = new FeastAdLoader();
        final List<String> heard = new ArrayList<>();
        loader.setFeastAdShowListener(new FeastAdLoader.FeastAdShowListener() {
            public void onAdClicked() { heard.add("clicked"); }
            public void onAdClosed() { heard.add("closed"); }
            public void onAdDisplayed() { heard.add("displayed"); }
            public void onAdDisplayFailed(String reason) { heard.add(reason); }
        });
        loader.showInterstitalAd(app, placements());
        loader.load(app, AdSize.Px_450x450, 1001, new FeastAdLoader.FeastAdLoadListener() {
            public void onLoadSuccess() { heard.add("loaded"); }
            public void onLoaded() { }
            public void onLoadFailure(int errorType, String errorMsg) { heard.add("failed " + errorMsg); }
        });
        assertTrue(await(() -> heard.contains("loaded")));
        assertEquals("http://127.0.0.1:8080/feast/page/1001/bubble_1.png", loader.getFeastBean().getMaterial_url());
        loader.showInterstitalAd(app, placements());
        assertEquals("[ad not loaded, loaded, displayed]", heard.toString());

        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity interstitial = Robolectric.buildActivity(FeastInterstitialActivity.class, intent).setup().get();
        View picture = interstitial.findViewById(R.id.view_feast_ad_pic);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, interstitial.findViewById(R.id.view_feast_ad_video).getVisibility());
        picture.performClick();
        Intent feast = shadowOf(app).getNextStartedActivity();
        assertEquals(FeastActivity.class.getName(), feast.getComponent().getClassName());
        assertEquals(1001, feast.getIntExtra("cpid", 0));
        assertEquals(1, feast.getIntExtra("source_type", 0));
        assertTrue(heard.contains("clicked"));
        assertTrue(await(() -> event("feast_ad_material_click") != null));
    }

    /** The game's rewarded video loads through the ad core's placement of the shipped config. */
    @Test
    public void theGameLoadsARewardedVideoThroughTheAdCore() throws Exception {
        ad.report.AppContext.init(app);
        ad.model.config.AdConfigReader.setRemoteConfig(new sdk.ads.config.remote.RemoteConfig(app, "", com.jalmezo.smooth.dialer.cn.R.raw.adconfig,
                "http://127.0.0.1:8080/ads/config", "sig", "", 2001, 101, "1.0.1", new org.json.JSONObject()));
        // What the ad SDK's init does (its init joins the app with the ad core): ready, placements open.
        boolean wasReady = ads.core.AdManager.getInstance().ready;
        ads.core.AdManager.getInstance().ready = true;
        sdk.ads.core.rewarded.PlacementTracker.getInstance().getDispatcher().start();
        assertTrue(await(() -> sdk.ads.core.rewarded.PlacementTracker.getInstance().getPlacement(app, "FeastReward") != null));
        try {
            Activity activity = openFeast(1001);
            final WebView web = find(activity.getWindow().getDecorView(), WebView.class);
            GameJsBridge bridge = (GameJsBridge) shadowOf(web).getJavascriptInterface("H5GameBridge");
            bridge.invoke("ad.loadRewardedVideoAsync", "");
            assertTrue(await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("loadRewardedVideoAsync")));
            assertEquals("HighFive._invokeDidFinish('ad.loadRewardedVideoAsync',{'status':'ok'})", shadowOf(web).getLastEvaluatedJavascript());
            // A second load while one is held answers at once.
            assertEquals("HighFive._invokeDidFinish('ad.loadRewardedVideoAsync',{'status':'ok'})", answer(web, bridge, "ad.loadRewardedVideoAsync", ""));
        } finally {
            // A not-ready core starts its init again in the next test.
            ads.core.AdManager.getInstance().ready = wasReady;
        }
    }
}
