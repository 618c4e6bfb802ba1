package net.vallara.ads.adadapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.config.AdType;
import ad.model.BannerAd;
import ad.model.tracking.AdTrackingUtils;
import ad.model.ActivityTracker;
import ad.model.NativeAdBase;
import ad.model.FullScreenAdBase;
import ads.init.BaiduInit;
import app.ad.baidu.interstitial.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiducnSplashAdapter.AcbBaiducnSplashAd;
import app.ad.baidu.nativead.BaiduNativeAdapter;
import net.vallara.ads.base.ContainerView.AdContainer;

import static net.vallara.ads.adadapter.GdtAdaptersTest.load;
import static net.vallara.ads.adadapter.KuaishouAdaptersTest.listen;
import static net.vallara.ads.adadapter.KuaishouAdaptersTest.settle;
import static net.vallara.ads.adadapter.KuaishouAdaptersTest.tapAndClose;
import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baidu through the shipped ad config: BaiduInit starts the SDK with the config's app id; each
 * format of its placements loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdaptersTest {

    @Test
    public void nativeLoadsAndShows() throws Exception {
        List<Object> ads = load(source(AdType.NATIVE, "CashCenter", "BAIDUCNNATIVE"));
        assertTrue(BaiduInit.isInitialized());
        BaiduNativeAdapter ad = (BaiduNativeAdapter) ads.get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new NativeAdBase.NativeAdListener() {
            public void onAdClicked(NativeAdBase a) { heard.append("click;"); }
            public void onAdImpression(NativeAdBase a) { heard.append("impression;"); }
            public void onAdDisliked(NativeAdBase a) { }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContainer container = new AdContainer(activity);
        TextView title = new TextView(activity);
        FrameLayout content = new FrameLayout(activity);
        content.addView(title);
        container.addContentView(content);
        container.setAdTitleView(title);
        ad.bindView(container);
        activity.setContentView(container);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        title.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Baidu 7000002", title.getText().toString());
        assertEquals("impression;click;", heard.toString());
        // Released, as the cash centre releases its ads, the ad's views take no more clicks.
        ad.release();
        assertFalse(title.hasOnClickListeners());
    }

    /** The express banner of ResultExpress shows the SDK's view; a tap reports the click. */
    @Test
    public void bannerLoadsAndShows() throws Exception {
        ad.model.AdConfig config = source(AdType.EXPRESS, "ResultExpress", "BAIDUCNBANNER");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        app.ad.baidu.banner.BaiduBannerAdapter ad = (app.ad.baidu.banner.BaiduBannerAdapter) load(config).get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd a) { heard.append("click;"); }
            public void onAdClosed(BannerAd a) { heard.append("closed;"); }
        });
        android.view.View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Baidu 7000003", ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString());
        assertEquals("click;", heard.toString());
    }

    @Test
    public void splashLoadsIntoTheContainer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        AcbBaiducnSplashAd ad = (AcbBaiducnSplashAd) load(source(AdType.SPLASH, "AppSplash", "BAIDUCNSPLASH")).get(0);
        StringBuilder heard = listen(ad);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(activity, container, "AppSplash");
        settle();
        container.getChildAt(0).performClick();
        settle();
        assertEquals("displayed;click;closed;", heard.toString());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        FullScreenAdBase ad = (FullScreenAdBase) load(source(AdType.REWARDED_VIDEO, "FeastReward", "BAIDUCNREWARDEDVIDEO")).get(0);
        StringBuilder heard = listen(ad);
        ad.show(activity, "FeastReward");
        tapAndClose();
        assertEquals("displayed;click;reward;closed;", heard.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        BaiduInterstitialAdapter ad = (BaiduInterstitialAdapter) load(source(AdType.INTERSTITIAL, "BoostWire", "BAIDUCNINTERSTITIAL")).get(0);
        StringBuilder heard = listen(ad);
        ad.showAd(activity, "BoostWire");
        tapAndClose();
        assertEquals("displayed;click;closed;", heard.toString());
    }
}
