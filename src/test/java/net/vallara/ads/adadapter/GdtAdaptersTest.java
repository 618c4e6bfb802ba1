package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdType;
import ad.model.AdConfig;
import ad.model.AdItem;
import ad.model.BaseAdapter;
import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdItem;
import ad.model.SplashAdapter;
import ad.model.NativeAdBase;
import ad.model.tracking.AdTrackingUtils;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.model.config.AdConfigReader;
import ads.init.GdtInit;
import app.ads.gdt.nativead.GdtNativeAd;
import app.ads.gdt.rewardvideo.GdtRewardVideoManager;
import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AdContainer;
import sdk.ads.config.remote.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDT through the shipped ad config: each format of its placements loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdaptersTest {

    /** The source of a vendor in a placement of the shipped config. */
    public static AdConfig source(AdType type, String placement, String vendor) throws Exception {
        return source(type, placement, vendor, 0);
    }

    /** The nth source of a vendor in a placement of the shipped config, tiers in order. */
    static AdConfig source(AdType type, String placement, String vendor, int nth) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdConfigReader.setRemoteConfig(new RemoteConfig(app, "", R.raw.adconfig, "http://127.0.0.1:8080/ads/config",
                "sig", "", 2001, 101, "1.0.1", new org.json.JSONObject()));
        ad.config.AdConfig config = ad.config.AdConfig.fromMap(type.getTypeName(), placement,
                AdConfigReader.readConfigMap(type.getConfigKey(), placement));
        for (ad.config.AdConfig.WaterfallItem tier : config.getPoolConfig().getWaterfall()) {
            for (AdConfig ad : tier.getAds()) {
                if (ad.getVendor().getName().equals(vendor) && nth-- == 0) {
                    return ad;
                }
            }
        }
        throw new AssertionError(vendor + " not in " + placement);
    }

    /** Loads through the adapter made by the source's vendor name; the ads, or the error. */
    static List<Object> load(AdConfig source) {
        final List<Object> results = new ArrayList<>();
        BaseAdapter adapter = BaseAdapter.create(RuntimeEnvironment.getApplication(), source);
        adapter.setLoadListener(new BaseAdapter.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter a, List<AdItem> ads, AdErrorCallback error) {
                if (ads != null) {
                    results.addAll(ads);
                } else {
                    results.add(error);
                }
            }
        });
        adapter.load();
        // The SDK's init and some loads answer from the ad thread.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            idle();
            if (results.isEmpty()) {
                try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            }
        }
        return results;
    }

    /** An activity of the app, tracked by the ad core (AppContext.init installs the tracker). */
    static Activity activity() {
        AppContext.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The core's counts: the placement's show callbacks, all clicks, closes and rewards. */
    static int[] reports(String placement) {
        return new int[]{AdTrackingUtils.getCount("ad_show_callback", placement),
                RuntimeEnvironment.getApplication().getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0),
                AdTrackingUtils.getCount("ad_close", null), AdTrackingUtils.getCount("ad_reward", null)};
    }

    /** What reached the core since the counts were taken. */
    static String since(int[] before, String placement) {
        int[] now = reports(placement);
        return "shown " + (now[0] - before[0]) + ", click " + (now[1] - before[1]) + ", close "
                + (now[2] - before[2]) + ", reward " + (now[3] - before[3]);
    }

    /** The view a tap on the ad reaches: the first that handles clicks. */
    static View tappable(View view) {
        while (!view.hasOnClickListeners() && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    /** Shows the interstitial (its show runs off the main thread), taps it, and closes it; what its listener heard. */
    static String showTapAndClose(Activity activity, InterstitialAdItem ad, String placement) throws Exception {
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new InterstitialAdItem.AdListener() {
            public void onAdClicked() { heard.append("click;"); }
            public void onAdClosed() { heard.append("closed;"); }
            public void onAdDisplayFailed(AdErrorCallback e) { heard.append("failed;"); }
            public void onAdDisplayed() { heard.append("shown;"); }
        });
        Dialog before = ShadowDialog.getLatestDialog();
        ad.showAd(activity, placement);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        tappable(dialog.findViewById(android.R.id.content)).performClick();
        dialog.dismiss();
        idle();
        return heard.toString();
    }

    /** Shows the full-screen ad, taps it twice, and closes it; what its listener heard. */
    static String showRewarded(Activity activity, FullScreenAdBase ad, String placement) {
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.append("shown;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { heard.append("failed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onRewarded() { heard.append("reward;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        ad.show(activity, placement);
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        View view = tappable(video.findViewById(android.R.id.content));
        view.performClick();
        view.performClick();
        video.dismiss();
        idle();
        return heard.toString();
    }

    /** Shows the splash in a container of the activity; what its listener heard, the container. */
    static FrameLayout showSplash(Activity activity, SplashAdapter ad, final StringBuilder heard) {
        ad.setAcbSplashAdListener(new SplashAdapter.SplashListener() {
            public void onAdDisplay() { heard.append("shown;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        ad.show(activity, box, "AppSplash");
        idle();
        return box;
    }

    /** The image and the full-screen video interstitial of BoostWire show, click and close. */
    @Test
    public void interstitialImageAndVideoShowClickAndClose() throws Exception {
        Activity activity = activity();
        for (int nth = 0; nth < 2; nth++) {
            InterstitialAdItem ad = (InterstitialAdItem) load(source(AdType.INTERSTITIAL, "BoostWire", "GDTINTERSTITIAL", nth)).get(0);
            int[] before = reports("BoostWire");
            assertEquals("shown;click;closed;", showTapAndClose(activity, ad, "BoostWire"));
            assertEquals("shown 1, click 1, close 1, reward 0", since(before, "BoostWire"));
        }
    }

    /** The rewarded video of FeastReward, through the SDK's one-instance manager: shown, a tap
     * clicks and rewards once, dismissal closes. */
    @Test
    public void rewardedVideoShowsRewardsAndCloses() throws Exception {
        Activity activity = activity();
        // A fresh process's manager: an earlier test's pool may still hold its one loaded video.
        GdtRewardVideoManager.rewardVideoAd = null;
        FullScreenAdBase ad = (FullScreenAdBase) load(source(AdType.REWARDED_VIDEO, "FeastReward", "GDTREWARDEDVIDEO")).get(0);
        int[] before = reports("FeastReward");
        assertEquals("shown;click;reward;click;closed;", showRewarded(activity, ad, "FeastReward"));
        assertEquals("shown 1, click 2, close 1, reward 1", since(before, "FeastReward"));
    }

    /** The splash of AppSplash shows in the container; a tap clicks and dismisses it. */
    @Test
    public void splashShowsClicksAndCloses() throws Exception {
        Activity activity = activity();
        SplashAdapter ad = (SplashAdapter) load(source(AdType.SPLASH, "AppSplash", "GDTSPLASH")).get(0);
        int[] before = reports("AppSplash");
        StringBuilder heard = new StringBuilder();
        FrameLayout box = showSplash(activity, ad, heard);
        assertEquals("GDT 9000000000000005", ((TextView) box.getChildAt(0)).getText().toString());
        box.getChildAt(0).performClick();
        idle();
        assertEquals("shown;click;closed;", heard.toString());
        assertEquals("shown 1, click 1, close 1, reward 0", since(before, "AppSplash"));
    }

    /** The native ad starts the SDK with the config's app id, binds into the GDT container, and
     * reports its exposure and click. */
    @Test
    public void nativeLoadsAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> ads = load(source(AdType.NATIVE, "CashCenter", "GDTNATIVE"));
        assertTrue(GdtInit.isInitialized());
        GdtNativeAd ad = (GdtNativeAd) ads.get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new NativeAdBase.NativeAdListener() {
            public void onAdClicked(NativeAdBase a) { heard.append("click;"); }
            public void onAdImpression(NativeAdBase a) { heard.append("impression;"); }
            public void onAdDisliked(NativeAdBase a) { }
        });
        AdContainer container = new AdContainer(app);
        TextView title = new TextView(app);
        FrameLayout content = new FrameLayout(app);
        content.addView(title);
        container.addContentView(content);
        container.setAdTitleView(title);
        int clicks = app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0);
        int shows = AdTrackingUtils.getCount("ad_show_callback", "CashCenter");
        ad.bindView(container);
        title.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("GDT 9000000000000002", title.getText().toString());
        assertTrue(container.getChildAt(0) instanceof com.qq.e.ads.nativ.widget.NativeAdContainer);
        assertEquals("impression;click;", heard.toString());
        assertEquals(clicks + 1, app.getSharedPreferences("acb_ads_provider", 0).getInt("ad_click_count", 0));
        assertEquals(shows + 1, AdTrackingUtils.getCount("ad_show_callback", "CashCenter"));
    }

    /** The express banner of the placement renders its view and reports its exposure once shown. */
    @Test
    public void bannerLoadsAndShows() throws Exception {
        Activity activity = activity();
        ads.adapter.gdt.banner.GdtBannerAd ad = (ads.adapter.gdt.banner.GdtBannerAd)
                load(source(AdType.EXPRESS, "ResultExpress", "GDTBANNER")).get(0);
        int shows = AdTrackingUtils.getCount("ad_show_callback", "ResultExpress");
        android.view.View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("GDT 9000000000000003 300x250", ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString());
        assertEquals(shows + 1, AdTrackingUtils.getCount("ad_show_callback", "ResultExpress"));
    }
}
