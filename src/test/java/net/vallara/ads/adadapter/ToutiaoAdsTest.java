package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.config.AdType;
import ad.model.BannerAd;
import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdItem;
import ad.model.NativeAdBase;
import ad.model.SplashAdapter;
import ads.init.DislikeDialog;
import ads.init.ToutiaoInit;
import ads.toutiao.nativead.ToutiaoNativeAd;
import net.vallara.ads.base.ContainerView.AdContainer;

import static net.vallara.ads.adadapter.GdtAdaptersTest.idle;
import static net.vallara.ads.adadapter.GdtAdaptersTest.load;
import static net.vallara.ads.adadapter.GdtAdaptersTest.reports;
import static net.vallara.ads.adadapter.GdtAdaptersTest.since;
import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pangle through the shipped ad config: each format and type of its placements loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdsTest {

    /** The feed and the draw-feed native of CashCenter show in the container, report their show
     * and click, and their ✕ dislikes them. */
    @Test
    public void feedAndDrawNativeShowClickAndDislike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] ids = {"945000002", "945000012"};
        for (int nth = 0; nth < 2; nth++) {
            ToutiaoNativeAd ad = (ToutiaoNativeAd) load(source(AdType.NATIVE, "CashCenter", "TOUTIAONATIVE", nth)).get(0);
            final StringBuilder heard = new StringBuilder();
            ad.setListener(new NativeAdBase.NativeAdListener() {
                public void onAdClicked(NativeAdBase a) { heard.append("click;"); }
                public void onAdImpression(NativeAdBase a) { heard.append("impression;"); }
                public void onAdDisliked(NativeAdBase a) { heard.append("dislike;"); }
            });
            AdContainer container = new AdContainer(app);
            TextView title = new TextView(app);
            ImageView dislike = new ImageView(app);
            container.addContentView(new FrameLayout(app));
            container.setAdTitleView(title);
            container.setAdDislikeView(dislike);
            int[] before = reports("CashCenter");
            ad.bindView(container);
            title.performClick();
            dislike.performClick();
            idle();
            assertEquals("Pangle " + ids[nth], title.getText().toString());
            assertEquals("impression;click;dislike;", heard.toString());
            assertEquals("shown 1, click 1, close 0, reward 0", since(before, "CashCenter"));
        }
        assertTrue(ToutiaoInit.isInitialized());
    }

    /** The rewarded video of FeastReward shows; playing it through rewards once; closing closes. */
    @Test
    public void rewardedVideoShowsRewardsAndCloses() throws Exception {
        Activity activity = GdtAdaptersTest.activity();
        FullScreenAdBase ad = (FullScreenAdBase) load(source(AdType.REWARDED_VIDEO, "FeastReward", "TOUTIAOREWARDEDVIDEO")).get(0);
        int[] before = reports("FeastReward");
        assertEquals("shown;click;reward;click;closed;", GdtAdaptersTest.showRewarded(activity, ad, "FeastReward"));
        assertEquals("shown 1, click 2, close 1, reward 1", since(before, "FeastReward"));
    }

    /** The express banner, native and interaction types of ResultExpress show their view; a tap is
     * their click; their ✕ opens the dislike dialog, whose reason closes the banner. */
    @Test
    public void bannerTypesShowClickAndCloseThroughTheDislikeDialog() throws Exception {
        Activity activity = GdtAdaptersTest.activity();
        String[] ids = {"945000003", "945000013", "945000023"};
        for (int nth = 0; nth < 3; nth++) {
            BannerAd ad = (BannerAd) load(source(AdType.EXPRESS, "ResultExpress", "TOUTIAOBANNER", nth)).get(0);
            final StringBuilder heard = new StringBuilder();
            ad.setListener(new BannerAd.BannerListener() {
                public void onAdClicked(BannerAd a) { heard.append("click;"); }
                public void onAdClosed(BannerAd a) { heard.append("closed;"); }
            });
            int[] before = reports("ResultExpress");
            ViewGroup view = (ViewGroup) ad.showBanner(activity, "ResultExpress");
            activity.setContentView(view);
            idle();
            view.performClick();
            view.getChildAt(1).performClick();
            DislikeDialog dislike = (DislikeDialog) ShadowDialog.getLatestDialog();
            ListView reasons = dislike.findViewById(net.vallara.ads.adadapter.ToutiaoAdapter.R.id.lv_dislike_custom);
            assertEquals(3, reasons.getAdapter().getCount());
            reasons.performItemClick(null, 1, 1);
            idle();
            assertEquals("Pangle " + ids[nth], ((TextView) view.getChildAt(0)).getText().toString());
            assertEquals("click;closed;", heard.toString());
            assertEquals(false, dislike.isShowing());
            assertEquals("shown 1, click 1, close 0, reward 0", since(before, "ResultExpress"));
        }
    }

    /** The express and the full-screen video interstitial of BoostWire show, click and close. */
    @Test
    public void interstitialExpressAndVideoShowClickAndClose() throws Exception {
        Activity activity = GdtAdaptersTest.activity();
        for (int nth = 0; nth < 2; nth++) {
            InterstitialAdItem ad = (InterstitialAdItem) load(source(AdType.INTERSTITIAL, "BoostWire", "TOUTIAOINTERSTITIAL", nth)).get(0);
            int[] before = reports("BoostWire");
            assertEquals("shown;click;closed;", GdtAdaptersTest.showTapAndClose(activity, ad, "BoostWire"));
            assertEquals("shown 1, click 1, close 1, reward 0", since(before, "BoostWire"));
        }
    }

    /** The splash of AppSplash shows in the container; a tap is its click, a skip closes it. */
    @Test
    public void splashShowsClicksAndSkips() throws Exception {
        Activity activity = GdtAdaptersTest.activity();
        SplashAdapter ad = (SplashAdapter) load(source(AdType.SPLASH, "AppSplash", "TOUTIAOSPLASH")).get(0);
        int[] before = reports("AppSplash");
        StringBuilder heard = new StringBuilder();
        View splash = GdtAdaptersTest.showSplash(activity, ad, heard).getChildAt(0);
        splash.performClick();
        splash.performLongClick();
        idle();
        assertEquals("Pangle 887000005", ((TextView) splash).getText().toString());
        assertEquals("shown;click;closed;", heard.toString());
        assertEquals("shown 1, click 1, close 1, reward 0", since(before, "AppSplash"));
    }
}
