package app.attribution;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.config.AdConfigReader;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import app.client.ClientManager;
import app.riskcontrol.RiskControlManager;
import net.vallara.AcbAdsProvider;
import net.vallara.client.ClientProvider;
import sdk.ads.config.remote.RemoteConfig;
import sdk.ads.core.nativeads.ActivityWhitelist;
import standin.AnalyticsHandler;
import standin.StandInServer;

import static ad.config.AdStartTest.awaitAdCore;
import static ad.config.AdStartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Client ids, install attribution and risk control, on the stand-in server, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ClientAttributionRiskTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The client id is the ANDROID_ID, the uuid the install's, no token; stored values win. */
    @Test
    public void clientIdsComeFromTheAppsProviderAndStay() throws Exception {
        awaitAdCore();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        ClientManager clients = ClientManager.getInstance();
        assertEquals("aid-1", clients.getClientId());
        assertEquals(AcbAdsProvider.getUuid(), clients.getClientUuid());
        assertEquals("", clients.getClientToken());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-2");
        assertEquals("aid-1", clients.getClientId());
        assertEquals("Phone", clients.getDeviceType());
    }

    /** The attribution is fetched from the stand-in, cached in ClientProvider, and told to listeners. */
    @Test
    public void attributionIsFetchedCachedAndHeard() throws Exception {
        awaitAdCore();
        ClientProvider.setClientToken("oaid-7");
        final List<Attribution> heard = new ArrayList<>();
        AttributionManager.AttributionListener listener = new AttributionManager.AttributionListener() {
            public void onAttribution(Attribution attribution) { heard.add(attribution); }
            public void onTimeout() { }
        };
        AttributionManager.getInstance().getAttribution(listener);
        for (int i = 0; i < 60 && heard.isEmpty(); i++) {
            settle(1);
        }
        assertEquals(1, heard.size());
        assertNotEquals(Attribution.EMPTY, heard.get(0));
        assertEquals(heard.get(0), AttributionManager.getInstance().getCachedAttribution());
        AttributionManager.getInstance().getAttribution(listener);
        assertEquals(heard.get(0), heard.get(1));
    }

    /** With no id to ask by, the query fails and is retried every 15 s; after five, no attribution is cached. */
    @Test
    public void attributionQueryGivesUpAfterItsRetries() throws Exception {
        awaitAdCore();
        final List<Attribution> heard = new ArrayList<>();
        AttributionManager.getInstance().getAttribution(new AttributionManager.AttributionListener() {
            public void onAttribution(Attribution attribution) { heard.add(attribution); }
            public void onTimeout() { heard.add(null); }
        });
        for (int i = 0; i < 6 && heard.isEmpty(); i++) {
            settle(4);
            shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        }
        settle(4);
        assertEquals(1, heard.size());
        assertEquals(Attribution.EMPTY, heard.get(0));
        assertEquals("{}", ClientProvider.getAttributionJson());
    }

    /** With risk control on, the stand-in's status is stored; a stopped user's loads fail with 32. */
    @Test
    public void riskStatusFromTheStandInGatesAdLoads() throws Exception {
        awaitAdCore();
        Application app = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "adconfig_risk1.json"));
        out.write("{\"app\":{\"riskConfig\":{\"riskEnabled\":1}},\"nativeAds\":{\"P\":{\"waterfall\":[{\"priority\":1,\"vendorIds\":[{\"adType\":\"TESTNATIVE\",\"id\":[\"a\"]}]}]}}}".getBytes());
        out.close();
        AdConfigReader.setRemoteConfig(new RemoteConfig(app, "risk", 0, "", "", "", 1, 1, "1", null));
        AnalyticsHandler.RISKY_USERS.add(ClientManager.getInstance().getClientId());
        RiskControlManager.getInstance().requestUserStatus();
        for (int i = 0; i < 60 && RiskControlManager.getInstance().getUserStatus() != 1; i++) {
            settle(1);
        }
        assertFalse(RiskControlManager.getInstance().isAllowed());
        ActivityWhitelist.getInstance().preloadPlacements("P");
        settle(6);
        final List<String> got = new ArrayList<>();
        new AdLoader("P") {
            public AdItem createFakeAd() { return null; }
            public AdRequest getPlacement() { return ActivityWhitelist.getInstance().getPlacement(AppContext.getContext(), "P"); }
        }.load(1, new AdLoader.LoadListener() {
            public void onSuccess(AdLoader l, List<AdItem> ads) { got.add("ads"); }
            public void onFailed(AdLoader l, AdErrorCallback e) { got.add("failed:" + e.getCode()); }
        });
        settle(10);
        assertEquals("[failed:32]", got.toString());
        AnalyticsHandler.RISKY_USERS.clear();
        RiskControlManager.getInstance().requestUserStatus();
        for (int i = 0; i < 60 && !RiskControlManager.getInstance().isAllowed(); i++) {
            settle(1);
        }
        assertTrue(RiskControlManager.getInstance().isAllowed());
        // The app's own config again, for the tests that run after this one.
        ads.core.AdManager.getInstance().loadConfig(app);
    }
}
