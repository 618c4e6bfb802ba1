package ad.config;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.model.AdConfig;
import ad.model.AdItem;
import ad.model.BannerAd;
import ad.model.InterstitialAdItem;
import ad.model.SplashAdapter;
import ad.model.config.AdConfigReader;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.report.ThreadManager;
import ads.core.AdManager;
import app.interstitial.InterstitialManager;
import app.riskcontrol.RiskControlManager;
import app.testads.TestBannerAd;
import app.testads.TestInterstitialAd;
import app.testads.TestSplashAd;
import sdk.ads.core.nativeads.ActivityWhitelist;
import sdk.ads.core.rewarded.PlacementTracker;
import sdk.ads.core.rewarded.RewardAdLoader;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The ad core as the app's start runs it: init, a placement's waterfall, the show paths. */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    public static void awaitAdCore() throws InterruptedException {
        for (int i = 0; i < 100 && !AdManager.getInstance().ready; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(AdManager.getInstance().ready);
        // The init's rest (attribution, risk control) runs on the ad worker; a test that ends while it
        // runs takes the app from under it and the worker dies.
        awaitWorker();
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    public static void awaitWorker() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().postToWorker(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** A fresh request of a shipped placement on this test's app, its preload done. The providers outlive
     * Robolectric's apps, and with them the requests, their ads and the app that made them; a test that
     * ended first may have lost the init's opening of the placements on the ad worker. */
    public static AdRequest freshPlacement(AdProvider provider, String name) throws InterruptedException {
        awaitAdCore();
        provider.preloadPlacements(name);
        awaitWorker();
        provider.getPlacement(RuntimeEnvironment.getApplication(), name).release();
        AdRequest request = provider.getPlacement(RuntimeEnvironment.getApplication(), name);
        for (int i = 0; i < 100 && request.loading; i++) {
            settle(1);
        }
        return request;
    }

    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The app's start reads the shipped config, passes the bundle check, starts the providers and risk control. */
    @Test
    public void appStartInitsTheAdCore() throws Exception {
        awaitAdCore();
        assertEquals(3000, AdConfigReader.getInt(0, "adAdapter", "toutiaosplash", "loadTimeOut"));
        assertTrue(ActivityWhitelist.getInstance().getDispatcher().started);
        assertTrue(InterstitialManager.getInstance().getDispatcher().started);
        assertTrue(RiskControlManager.getInstance().isAllowed());
        assertTrue(AdManager.getInstance().queuePreload(AdType.NATIVE, 1, "CashCenter"));
        try {
            AdManager.getInstance().checkBundleId(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public String getPackageName() {
                    return "com.other.app";
                }
            });
            fail("another app's bundle passed");
        } catch (RuntimeException expected) {
            assertEquals("not support the app!", expected.getMessage());
        }
    }

    /** A load of the shipped FeastReward: the ad server's bid joins the first tier, whose vendors come by
     * price; the second tier's AdCaffe source, its bid spent, fails and ends the waterfall. */
    @Test
    public void placementLoadWalksTheWaterfall() throws Exception {
        freshPlacement(PlacementTracker.getInstance(), "FeastReward");
        final List<String> got = new ArrayList<>();
        new RewardAdLoader("FeastReward").load(7, new AdLoader.LoadListener() {
            public void onSuccess(AdLoader l, List<AdItem> ads) {
                for (AdItem a : ads) {
                    got.add(a.getVendorConfig().getVendorName());
                    a.release();
                }
            }

            public void onFailed(AdLoader l, AdErrorCallback e) {
                got.add("done:" + (e == null ? null : e.getCode()));
            }
        });
        for (int i = 0; i < 100 && !got.toString().contains("done"); i++) {
            settle(1);
        }
        assertEquals("[TOUTIAOREWARDEDVIDEO, GDTREWARDEDVIDEO, ADCAFFEPANDAREWARDEDVIDEO, KUAISHOUREWARDEDVIDEO, "
                + "BAIDUCNREWARDEDVIDEO, OPPOREWARDEDVIDEO, done:3]", got.toString());
    }

    private static AdConfig vendor(String type, String placement) {
        Map<String, Object> map = new HashMap<>();
        map.put("adType", type);
        map.put("id", Collections.singletonList("u_" + placement));
        return AdConfig.create(map, placement, null);
    }

    /** Interstitial, banner and splash show and report; a banner's handleClick2 is its click. */
    @Test
    public void showPathsReportShowsAndClicks() throws Exception {
        awaitAdCore();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder heard = new StringBuilder();
        int shows = app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_show_count", 0);
        int clicks = app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0);

        InterstitialAdItem interstitial = new TestInterstitialAd(vendor("TESTINTERSTITIAL", "BoostWire"));
        interstitial.setListener(new InterstitialAdItem.AdListener() {
            public void onAdClicked() { }
            public void onAdClosed() { heard.append("closed;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { }
            public void onAdDisplayed() { heard.append("shown;"); }
        });
        // A placement with no second placement: its close ends the show (no chained ad).
        interstitial.showAd(activity, "BoostWire");
        settle(10);

        BannerAd banner = new TestBannerAd(vendor("TESTBANNER", "ResultExpress"));
        banner.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd ad) { heard.append("banner click;"); }
            public void onAdClosed(BannerAd ad) { }
        });
        View view = banner.showBanner(activity, "ResultExpress");
        view.performClick();
        banner.handleClick2();

        FrameLayout container = new FrameLayout(activity);
        SplashAdapter splash = new TestSplashAd(vendor("TESTSPLASH", "AppSplash"));
        splash.show(activity, container, "AppSplash");
        settle(4);

        assertEquals("shown;closed;banner click;banner click;", heard.toString());
        assertEquals(1, container.getChildCount());
        // The splash counts its show and, as the code does, its display callback too.
        assertEquals(shows + 4, app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_show_count", 0));
        assertEquals(clicks + 2, app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0));
        assertNotNull(banner.listener);
    }
}
