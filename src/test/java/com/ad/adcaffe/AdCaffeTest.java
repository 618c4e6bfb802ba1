package com.ad.adcaffe;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdServerStrategyResponse;
import com.ad.adcaffe.Model.ResponseImp;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.interstitial.InterstitialActivity;
import com.ad.adcaffe.adview.interstitial.InterstitialView;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ad.model.AdConfig;
import ad.model.AdItem;
import ad.model.BaseAdapter2;
import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdItem;
import app.ads.adcaffe.banner.CaffeBannerAd;
import app.ads.adcaffe.interstitial.CaffeInterstitialAd;
import ad.report.AdErrorCallback;
import app.download.AdClickHandler;
import app.download.DownloadAppManager;
import f.b.a.c.g_2;
import net.vallara.ads.R;
import sdk.ads.internal.common.AdClickHelper;
import standin.AdCaffeHandler;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdCaffe: the rewarded video from the ad server's bid to the reward, and the click paths. */
@RunWith(RobolectricTestRunner.class)
public class AdCaffeTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Asks the ad server for a bid and dispatches it as the strategy manager does. */
    private static Ad bid(String unit, int format) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ads/sapi").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"id\":\"r1\",\"imp\":[{\"tagid\":\"" + unit + "\",\"adformat\":" + format + "}]}").getBytes(StandardCharsets.UTF_8));
        }
        AdServerStrategyResponse response = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), AdServerStrategyResponse.class);
        ResponseImp imp = response.getAdResp().getImp().get(0);
        Ad ad = imp.getAds().get(0);
        f.b.a.c.b.f().j(imp.getPlacementid(), new g_2(ad, response.getAdResp().getId()));
        return ad;
    }

    private static int hits(String event, String adId) throws InterruptedException {
        for (int i = 0; i < 50 && AdCaffeHandler.hits(event, adId) == 0; i++) {
            Thread.sleep(40);
        }
        Thread.sleep(100);
        return AdCaffeHandler.hits(event, adId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoBidsPreloadsShowsAndRewardsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = bid("unit-rv", 5);
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "ADCAFFEPANDAREWARDEDVIDEO");
        map.put("id", Collections.singletonList("unit-rv"));
        BaseAdapter2 adapter = BaseAdapter2.create(app, AdConfig.create(map, "Reward", null));
        final List<AdItem> loaded = new ArrayList<>();
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                if (ads != null) {
                    loaded.addAll(ads);
                }
            }
        });
        adapter.load();
        idle();
        assertEquals(1, loaded.size());
        FullScreenAdBase item = (FullScreenAdBase) loaded.get(0);
        final AtomicInteger shown = new AtomicInteger(), rewards = new AtomicInteger(), closed = new AtomicInteger();
        item.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { shown.incrementAndGet(); }
            public void onAdDisplayFailed(AdErrorCallback error) { }
            public void onAdClicked() { }
            public void onRewarded() { rewards.incrementAndGet(); }
            public void onAdClosed() { closed.incrementAndGet(); }
        });
        item.show(null, "Reward");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardedVideoActivity.class.getName(), started.getComponent().getClassName());
        RewardedVideoView view = RewardedVideoActivity.currentView;
        RewardedVideoActivity activity = Robolectric.buildActivity(RewardedVideoActivity.class, started).setup().get();
        idle();
        assertEquals(1, shown.get());
        assertEquals(1, hits("imp", ad.id));

        // The page's bridge: the countdown hides the close button, the reward comes (twice here).
        view.startCountDownCloseButton(5000);
        idle();
        assertEquals(android.view.View.GONE, view.getCloseButton().getVisibility());
        view.onReward();
        view.onReward();
        idle();
        assertEquals(1, rewards.get());
        assertEquals(1, hits("reward", ad.id));
        assertEquals(android.view.View.VISIBLE, view.getCloseButton().getVisibility());

        view.getCloseButton().performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, closed.get());
    }

    @Test
    public void clickOpensLandingPageOnceTrackedAndTheBrowserCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = bid("unit-banner", 1);
        AdClickHandler handler = new AdClickHandler(app, new AdClickHelper(app), "unit-banner", null, 0);
        handler.handleImageClick(ad, null);
        handler.handleImageClick(ad, null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ad.ad.ctaurl, page.getStringExtra("extra.url"));
        assertEquals(1, hits("click", ad.id));

        WebviewActivity browser = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        browser.findViewById(R.id.webview_activity_close_button).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void deeplinkOpensTheAppAndFiresItsTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = bid("unit-native", 3);
        ad.ad.deeplink = "standin://open/" + ad.id;
        new AdClickHandler(app, new AdClickHelper(app), "unit-native", null, 0).handleImageClick(ad, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ad.ad.deeplink, open.getDataString());
        assertEquals(1, hits("deeplink", ad.id));
    }

    @Test
    public void apkDownloadThroughDownloadManagerThenInstallThroughFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ad.report.AppContext.init(app);
        Ad ad = bid("unit-splash", 4);
        ad.ctatype = 2;
        String apk = "http://127.0.0.1:8080/adcaffe/apk/" + ad.id + ".apk";
        AdClickHandler handler = new AdClickHandler(app, new AdClickHelper(app), "unit-splash", null, 0);
        assertTrue(handler.handleWebViewClick(ad, apk, true));
        DownloadManager dm = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        long id = DownloadAppManager.pendingDownloads.get(apk);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);
        assertEquals(apk, shadowOf(request).getUri().toString());

        // The download finishes: the receiver installs the file through the update FileProvider.
        File file = new File(DownloadAppManager.getDownloadDir(app), ad_md5(apk) + ".apk");
        assertTrue(file.createNewFile() || file.exists());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".updateFileProvider", install.getData().getAuthority());
    }

    @Test
    public void interstitialShowsTheImageCreativeInItsActivityUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = bid("unit-inter", 2);
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "ADCAFFEPANDAINTERSTITIAL");
        map.put("id", Collections.singletonList("unit-inter"));
        BaseAdapter2 adapter = BaseAdapter2.create(app, AdConfig.create(map, "Wire", null));
        final List<AdItem> loaded = new ArrayList<>();
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                loaded.addAll(ads);
            }
        });
        adapter.load();
        idle();
        CaffeInterstitialAd item = (CaffeInterstitialAd) loaded.get(0);
        final List<String> events = new ArrayList<>();
        item.setListener(new InterstitialAdItem.AdListener() {
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
            public void onAdDisplayFailed(AdErrorCallback error) { events.add("fail"); }
            public void onAdDisplayed() { events.add("show"); }
        });
        item.showOnActivity(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<InterstitialActivity> screen =
                Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        InterstitialView view = item.interstitialView;
        assertEquals(android.view.View.VISIBLE, view.getImageView().getVisibility());
        assertEquals(1, hits("imp", ad.id));
        view.getImageView().performClick();
        assertEquals(ad.ad.ctaurl, shadowOf(app).getNextStartedActivity().getStringExtra("extra.url"));
        view.getCloseButton().performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void bannerShowsTheBidImageAndReportsItsClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ad.report.AppContext.init(app);
        Ad ad = bid("unit-bn", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "ADCAFFEPANDABANNER");
        map.put("id", Collections.singletonList("unit-bn"));
        BaseAdapter2 adapter = BaseAdapter2.create(app, AdConfig.create(map, "Banner", null));
        final List<AdItem> loaded = new ArrayList<>();
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                loaded.addAll(ads);
            }
        });
        adapter.load();
        idle();
        CaffeBannerAd banner = (CaffeBannerAd) loaded.get(0);
        final AtomicInteger clicks = new AtomicInteger();
        banner.setListener(new ad.model.BannerAd.BannerListener() {
            public void onAdClicked(ad.model.BannerAd b) { clicks.incrementAndGet(); }
            public void onAdClosed(ad.model.BannerAd b) { }
        });
        android.view.View view = banner.showBanner(app, "Banner");
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
        assertEquals(1, hits("imp", ad.id));
        banner.bannerView.getImageView().performClick();
        idle();
        assertEquals(ad.ad.ctaurl, shadowOf(app).getNextStartedActivity().getStringExtra("extra.url"));
        assertEquals(1, clicks.get());
    }

    @Test
    public void nativeBindsTheBidAndReportsItsImpressionAndClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ad.report.AppContext.init(app);
        Ad ad = bid("ADCAFFE_native_1", 3);
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "ADCAFFEPANDANATIVE");
        map.put("id", Collections.singletonList("ADCAFFE_native_1"));
        BaseAdapter2 adapter = BaseAdapter2.create(app, AdConfig.create(map, "CashCenter", null));
        final List<AdItem> loaded = new ArrayList<>();
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                loaded.addAll(ads);
            }
        });
        adapter.load();
        idle();
        ad.model.NativeAdBase item = (ad.model.NativeAdBase) loaded.get(0);
        final List<String> events = new ArrayList<>();
        item.setListener(new ad.model.NativeAdBase.NativeAdListener() {
            public void onAdClicked(ad.model.NativeAdBase n) { events.add("click"); }
            public void onAdImpression(ad.model.NativeAdBase n) { events.add("show"); }
            public void onAdDisliked(ad.model.NativeAdBase n) { }
        });
        net.vallara.ads.base.ContainerView.AdContainer box = new net.vallara.ads.base.ContainerView.AdContainer(app);
        android.widget.TextView title = new android.widget.TextView(app);
        box.setAdTitleView(title);
        box.setAdPrimaryView(new net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView(app));
        item.bindView(box);
        idle();
        assertEquals(ad.ad.title, title.getText().toString());
        assertEquals(1, hits("imp", ad.id));
        box.getAdPrimaryView().getNormalImageView().performClick();
        idle();
        assertEquals(ad.ad.ctaurl, shadowOf(app).getNextStartedActivity().getStringExtra("extra.url"));
        assertEquals(java.util.Arrays.asList("show", "click"), events);
    }

    @Test
    public void splashShowsWithItsCountdownAndClosesOnceOnSkip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ad.report.AppContext.init(app);
        Ad ad = bid("ADCAFFE_splash_1", 4);
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "ADCAFFEPANDASPLASH");
        map.put("id", Collections.singletonList("ADCAFFE_splash_1"));
        BaseAdapter2 adapter = BaseAdapter2.create(app, AdConfig.create(map, "AppSplash", null));
        final List<AdItem> loaded = new ArrayList<>();
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                loaded.addAll(ads);
            }
        });
        adapter.load();
        idle();
        ad.model.SplashAdapter splash = (ad.model.SplashAdapter) loaded.get(0);
        final List<String> events = new ArrayList<>();
        splash.setAcbSplashAdListener(new ad.model.SplashAdapter.SplashListener() {
            public void onAdDisplay() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
        });
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout box = new android.widget.FrameLayout(activity);
        splash.show(activity, box, "AppSplash");
        idle();
        com.ad.adcaffe.adview.splash.SplashAd view = (com.ad.adcaffe.adview.splash.SplashAd) box.getChildAt(0);
        assertEquals(1, hits("imp", ad.id));
        assertTrue(view.getCloseButton().getText().toString().contains("秒|跳过"));
        view.getImageView().performClick();
        assertEquals(ad.ad.ctaurl, shadowOf(app).getNextStartedActivity().getStringExtra("extra.url"));
        view.getCloseButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(java.util.Arrays.asList("show", "click", "close"), events);
    }

    private static String ad_md5(String url) {
        return ad.bidding.Md5Util.md5(url);
    }
}
