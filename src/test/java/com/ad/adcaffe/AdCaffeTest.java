package com.ad.adcaffe;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.interstitial.InterstitialActivity;
import com.ad.adcaffe.adview.interstitial.InterstitialView;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ad.config.AdLoader;
import ad.config.AdProvider;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdItem;
import ad.model.SplashAdapter;
import app.ads.adcaffe.interstitial.CaffeInterstitialAd;
import ad.report.AdErrorCallback;
import app.ads.sdk.pool.AdPool;
import app.download.AdClickHandler;
import app.download.DownloadAppManager;
import app.interstitial.InterstitialAdLoader;
import app.interstitial.InterstitialManager;
import net.vallara.ads.R;
import net.vallara.ads.adadapter.AdcaffepandaNativeAdapter.AdcaffepandaNativeAd;
import net.vallara.ads.nativead.NativeAdLoader;
import sdk.ads.core.nativeads.ActivityWhitelist;
import sdk.ads.core.rewarded.PlacementTracker;
import sdk.ads.core.rewarded.RewardAdLoader;
import sdk.ads.internal.common.AdClickHelper;
import sdk.framework.ads.splash.SplashAdListener;
import sdk.framework.ads.splash.SplashAdLoader;
import standin.AdCaffeHandler;
import standin.StandInServer;

import static ad.config.AdStartTest.freshPlacement;
import static ad.config.AdStartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdCaffe: the ads of the shipped placements from the ad server's bid to their shows, rewards and clicks. */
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

    /** The AdCaffe ad among the first ads of a shipped placement, through the app's own loader: the ad
     * server's bid joins the placement's first tier at its price. */
    private static AdItem load(AdProvider provider, AdLoader loader, int count) throws Exception {
        AdRequest request = freshPlacement(provider, loader.placementName);
        final List<AdItem> loaded = new ArrayList<>();
        loader.load(count, new AdLoader.LoadListener() {
            public void onSuccess(AdLoader l, List<AdItem> ads) {
                loaded.addAll(ads);
            }

            public void onFailed(AdLoader l, AdErrorCallback error) {
            }
        });
        for (int i = 0; i < 100 && loaded.size() < count; i++) {
            settle(1);
        }
        // The other ads go, so that no later test finds them in stock or holding a vendor.
        request.release();
        AdItem found = null;
        for (AdItem item : loaded) {
            if (found == null && item.getVendorConfig().getVendorName().startsWith("ADCAFFEPANDA")) {
                found = item;
            } else {
                item.release();
            }
        }
        assertNotNull(found);
        return found;
    }

    private static CaffeInterstitialAd interstitial() throws Exception {
        return (CaffeInterstitialAd) load(InterstitialManager.getInstance(), new InterstitialAdLoader("BoostWire"), 1);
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
        FullScreenAdBase item = (FullScreenAdBase) load(PlacementTracker.getInstance(), new RewardAdLoader("FeastReward"), 3);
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
        Ad ad = view.getAdDisplayed();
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
        Ad ad = interstitial().interstitialView.getAdDisplayed();
        AdClickHandler handler = new AdClickHandler(app, new AdClickHelper(app), "BoostWire", null, 0);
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
        Ad ad = interstitial().interstitialView.getAdDisplayed();
        ad.ad.deeplink = "standin://open/" + ad.id;
        new AdClickHandler(app, new AdClickHelper(app), "BoostWire", null, 0).handleImageClick(ad, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ad.ad.deeplink, open.getDataString());
        assertEquals(1, hits("deeplink", ad.id));
    }

    @Test
    public void apkDownloadThroughDownloadManagerThenInstallThroughFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = interstitial().interstitialView.getAdDisplayed();
        ad.ctatype = 2;
        String apk = "http://127.0.0.1:8080/adcaffe/apk/" + ad.id + ".apk";
        AdClickHandler handler = new AdClickHandler(app, new AdClickHelper(app), "BoostWire", null, 0);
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
        CaffeInterstitialAd item = interstitial();
        Ad ad = item.interstitialView.getAdDisplayed();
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
    public void nativeBindsTheBidAndReportsItsImpressionAndClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdcaffepandaNativeAd item = (AdcaffepandaNativeAd) load(ActivityWhitelist.getInstance(), new NativeAdLoader("CashCenter"), 1);
        Ad ad = item.nativeAd.getCurrentAd();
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
    public void splashShowsWithItsCountdownOpensItsLandingPageOnceAndClosesOnceOnSkip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshPlacement(AdPool.getInstance(), "AppSplash");
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout box = new android.widget.FrameLayout(activity);
        final List<String> events = new ArrayList<>();
        SplashAdLoader.show(activity, box, "AppSplash", "AppSplash", new SplashAdListener() {
            public void onAdError(AdErrorCallback error) { events.add("error"); }
            public void onAdClicked(SplashAdapter splash) { events.add("click"); }
            public void onAdClosed(SplashAdapter splash) { events.add("close"); }
            public void onAdDisplayed(SplashAdapter splash) { events.add("show"); }
        });
        for (int i = 0; i < 100 && box.getChildCount() == 0; i++) {
            settle(1);
        }
        com.ad.adcaffe.adview.splash.SplashAd view = (com.ad.adcaffe.adview.splash.SplashAd) box.getChildAt(0);
        assertTrue(view.getCloseButton().getText().toString().contains("秒|跳过"));
        view.getImageView().performClick();
        view.getImageView().performClick();
        idle();
        String landing = shadowOf(app).getNextStartedActivity().getStringExtra("extra.url");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(1, hits("imp", landing.substring(landing.lastIndexOf('/') + 1)));
        assertEquals(1, hits("click", landing.substring(landing.lastIndexOf('/') + 1)));
        view.getCloseButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(java.util.Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void rewardedVideoClosedAfterItsRewardTracksNoClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FullScreenAdBase item = (FullScreenAdBase) load(PlacementTracker.getInstance(), new RewardAdLoader("FeastReward"), 3);
        item.show(null, "Reward");
        Intent started = shadowOf(app).getNextStartedActivity();
        RewardedVideoView view = RewardedVideoActivity.currentView;
        Robolectric.buildActivity(RewardedVideoActivity.class, started).setup();
        idle();
        Ad ad = view.getAdDisplayed();
        view.onReward();
        idle();
        view.getCloseButton().performClick();
        idle();
        assertEquals(1, hits("reward", ad.id));
        assertEquals(0, hits("close", ad.id));
    }

    @Test
    public void loadAdAndFetchAdPreloadTheirPlacementsBidOrReportItsLack() {
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = new Ad();
        ad.buyertype = 1;
        ad.ad = new com.ad.adcaffe.Model.AdMaterial();
        ad.ad.title = "Native title";
        ad.ad.urls = java.util.Collections.singletonList("http://127.0.0.1:8080/media.png");
        ad.ad.iconurls = ad.ad.urls;
        final List<String> events = new ArrayList<>();
        sdk.ads.internal.common.BidManager.getInstance().putBid("BannerPlacement", new sdk.ads.internal.common.BidResponse(ad, "code"));
        com.ad.adcaffe.adview.banner.BannerView banner = new com.ad.adcaffe.adview.banner.BannerView(app);
        banner.setBannerAdListener(new com.ad.adcaffe.adview.banner.BannerView.BannerAdListener() {
            public void onLoaded(com.ad.adcaffe.adview.banner.BannerView b) { events.add("banner loaded"); }
            public void onFail(Exception e) { events.add("banner fail"); }
            public void onClick(com.ad.adcaffe.adview.banner.BannerView b) { }
            public void onShow(com.ad.adcaffe.adview.banner.BannerView b) { }
            public void onNoAdAvailable(com.ad.adcaffe.adview.banner.BannerView b) { }
        });
        banner.loadAd("BannerPlacement");
        banner.loadAd("BannerPlacement");

        sdk.ads.internal.common.BidManager.getInstance().putBid("InterstitialPlacement", new sdk.ads.internal.common.BidResponse(ad, "code"));
        InterstitialView interstitial = new InterstitialView(app);
        interstitial.setInterstitialAdListener(new InterstitialView.InterstitialAdListener() {
            public void onLoaded(InterstitialView v) { events.add("interstitial loaded"); }
            public void onFail(Exception e) { events.add("interstitial fail"); }
            public void onClick(InterstitialView v) { }
            public void onShow(InterstitialView v) { }
            public void onDismiss(InterstitialView v) { }
            public void onNoAdAvailable(InterstitialView v) { }
        });
        interstitial.loadAd("InterstitialPlacement");
        interstitial.loadAd("InterstitialPlacement");

        sdk.ads.internal.common.BidManager.getInstance().putBid("NativePlacement", new sdk.ads.internal.common.BidResponse(ad, "code"));
        com.ad.adcaffe.adview.native_ad.NativeAdManager manager = new com.ad.adcaffe.adview.native_ad.NativeAdManager(app);
        manager.setListener(new com.ad.adcaffe.adview.native_ad.NativeAdManager.NativeAdListener() {
            public void onShow() { }
            public void onAdLoaded(com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd n) { events.add("native " + n.getAdTitle()); }
            public void onFail(Exception e) { events.add("native fail"); }
            public void onNoAdAvailable() { }
            public void onAdClick() { }
        });
        manager.fetchAd("NativePlacement");
        manager.fetchAd("NativePlacement");
        assertEquals(java.util.Arrays.asList("banner loaded", "banner fail", "interstitial loaded", "interstitial fail", "native Native title", "native fail"), events);
    }

    private static String ad_md5(String url) {
        return ad.bidding.Md5Util.md5(url);
    }
}
