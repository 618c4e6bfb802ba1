package ad.model;

import android.app.Application;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ad.config.AdType;
import ad.model.tracking.AdTrackingUtils;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.config.listener.ConfigUpdateListener;
import ad.model.config.AdConfigReader;
import app.testads.TestAdConfig;
import app.testads.TestNativeAd;
import app.testads.TestRewardedAd;
import net.vallara.ads.R;
import net.vallara.ads.adadapter.GdtAdaptersTest;
import net.vallara.ads.base.ContainerView.AdContainer;
import sdk.ads.config.remote.RemoteConfig;
import standin.StandInServer;

import static ad.config.AdStartTest.awaitAdCore;
import static ad.config.AdStartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad core: the shipped ad config, vendor adapters by name, and the show reports of the items. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static RemoteConfig shippedConfig(Application app, int goldeneyeId) throws Exception {
        return new RemoteConfig(app, "", R.raw.adconfig, "http://127.0.0.1:8080/ads/config", "sig", "",
                goldeneyeId, 101, "1.0.1", new org.json.JSONObject());
    }

    /** The shipped config's placement: tiers by priority, vendors of a tier by price. */
    @Test
    public void shippedPlacementWalksTiersByPriorityAndVendorsByPrice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdConfigReader.setRemoteConfig(shippedConfig(app, 2001));
        ad.config.AdConfig config = ad.config.AdConfig.fromMap(AdType.INTERSTITIAL.getTypeName(), "BoostWire",
                AdConfigReader.readConfigMap(AdType.INTERSTITIAL.getConfigKey(), "BoostWire"));
        List<ad.config.AdConfig.WaterfallItem> tiers = config.getPoolConfig().getWaterfall();
        assertEquals(2, tiers.size());
        assertEquals(1, tiers.get(0).getPriority());
        assertEquals("GDTINTERSTITIAL", tiers.get(0).getAds().get(0).getVendor().getName());
        assertEquals("TOUTIAOINTERSTITIAL", tiers.get(0).getAds().get(1).getVendor().getName());
        assertEquals("BoostWire", tiers.get(0).getAds().get(0).getPlacementId());
        assertEquals("ADCAFFEPANDAINTERSTITIAL", tiers.get(1).getAds().get(0).getVendor().getName());
        assertEquals("", StringUtils.normalizeName("BoostWire"));
        assertEquals("AppSplash", StringUtils.normalizeName("AppSplash"));
    }

    /** The ad server stand-in answers the app's own config; listeners hear of it; another app gets none. */
    @Test
    public void remoteConfigIsFetchedFromTheAdServerForThisAppOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        RemoteConfig config = shippedConfig(app, 2001);
        AdConfigReader.setRemoteConfig(config);
        final AtomicInteger changes = new AtomicInteger();
        AdConfigReader.addUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate() {
                changes.incrementAndGet();
            }
        });
        assertTrue(config.fetch());
        assertEquals(1, changes.get());
        assertTrue(config.getCacheFile().exists());
        assertEquals(3000, AdConfigReader.getInt(0, "adAdapter", "toutiaosplash", "loadTimeOut"));
        assertFalse(shippedConfig(app, 9).fetch());
    }

    /** A vendor's adapter is made by its type name, in either case; it answers once, with ads or its error. */
    @Test
    public void adapterIsCreatedByVendorNameAndAnswersOnce() throws Exception {
        awaitAdCore();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(BaseAdapter.create(app, source("NOSUCHNATIVE", "u1")));

        final List<Object> results = new ArrayList<>();
        BaseAdapter.LoadCallback callback = new BaseAdapter.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter adapter, List<AdItem> ads, AdErrorCallback error) {
                results.add(ads != null ? ads.get(0) : error);
            }
        };
        // The ad server's source is named in lower case; an AdCaffe unit without a bid fails.
        BaseAdapter noBid = BaseAdapter.create(app, source("adcaffepandanative", "u1"));
        noBid.setLoadListener(callback);
        noBid.load();
        noBid.load();
        BaseAdapter adapter = BaseAdapter.create(app, GdtAdaptersTest.source(AdType.NATIVE, "CashCenter", "GDTNATIVE"));
        adapter.setLoadListener(callback);
        adapter.load();
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            settle(1);
        }
        settle(2);
        assertEquals(2, results.size());
        assertEquals(3, ((AdErrorCallback) results.get(0)).getCode());
        assertEquals("GDTNATIVE", ((AdItem) results.get(1)).vendorType);
    }

    /** A vendor may start frequencyCap loads within its frequency time; more are refused. */
    @Test
    public void vendorLoadsStopAtTheFrequencyCap() {
        AdConfig config = source("CAPPEDNATIVE", "u1");
        config.setCacheSettings(3600, 2, 5);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AdAvailabilityChecker.isAvailable(app, config.getVendor()));
        assertTrue(AdAvailabilityChecker.isAvailable(app, config.getVendor()));
        assertFalse(AdAvailabilityChecker.isAvailable(app, config.getVendor()));
        assertTrue(AdAvailabilityChecker.isAvailable(app, source("OTHERNATIVE", "u1").getVendor()));
    }

    /** A native ad fills the container, reports its impression once and its clicks. */
    @Test
    public void nativeAdBindsTheContainerAndReportsShowAndClick() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdContainer container = new AdContainer(app);
        TextView title = new TextView(app);
        TextView action = new TextView(app);
        container.addContentView(new android.widget.FrameLayout(app));
        container.setAdTitleView(title);
        container.setAdActionView(action);
        TestNativeAd ad = new TestNativeAd(TestAdConfig.create("CashCenter"));
        final AtomicReference<String> heard = new AtomicReference<>("");
        ad.setListener(new NativeAdBase.NativeAdListener() {
            public void onAdClicked(NativeAdBase a) { heard.set(heard.get() + "click;"); }
            public void onAdImpression(NativeAdBase a) { heard.set(heard.get() + "impression;"); }
            public void onAdDisliked(NativeAdBase a) { }
        });
        int shows = app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_show_count", 0);
        ad.bindView(container);
        ad.notifyAdImpression();
        ad.notifyAdImpression();
        action.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Test ad", title.getText().toString());
        assertEquals("Open", action.getText().toString());
        assertEquals("impression;click;", heard.get());
        assertEquals(shows + 1, app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_show_count", 0));
        assertEquals(1, app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0));
        assertEquals(1, AdTrackingUtils.getCount("ad_show_callback", "CashCenter"));
    }

    /** A rewarded ad reports its show, grants the reward once and closes. */
    @Test
    public void rewardedAdGrantsTheRewardOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        TestRewardedAd ad = new TestRewardedAd(TestAdConfig.create("FeastReward"));
        final AtomicReference<String> heard = new AtomicReference<>("");
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.set(heard.get() + "shown;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { }
            public void onAdClicked() { }
            public void onRewarded() { heard.set(heard.get() + "reward;"); }
            public void onAdClosed() { heard.set(heard.get() + "closed;"); }
        });
        ad.show(null, "FeastReward");
        ad.notifyRewarded();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("shown;reward;closed;", heard.get());
        assertEquals(1, AdTrackingUtils.getCount("ad_show", "FeastReward"));
    }

    private static AdConfig source(String vendor, String unit) {
        Map<String, Object> map = new HashMap<>();
        map.put("adType", vendor);
        map.put("id", Collections.singletonList(unit));
        return AdConfig.create(map, "CashCenter", null);
    }
}
