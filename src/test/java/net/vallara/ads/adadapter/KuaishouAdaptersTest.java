package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ad.config.AdType;
import ad.model.BannerAd;
import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdItem;
import ad.model.NativeAdBase;
import ad.model.SplashAdapter;
import ad.report.AdErrorCallback;
import ads.init.KuaishouInit;
import app.ad.kuaishou.reward.KuaishouRewardedVideoAd;
import app.ads.kuaishou.banner.KuaishouBannerAd;
import app.ads.kuaishou.interstitial.KuaishouInterstitialAd;
import net.vallara.ads.adadapter.KuaishouInterstitialAdapter.KuaishouInterstitialActivity;
import net.vallara.ads.adadapter.KuaishouSplashAdapter.AcbKuaishouSplashAd;
import net.vallara.ads.base.ContainerView.AdContainer;
import sdk.ads.core.adapter.kuaishounative.KuaishouNativeAd;

import static net.vallara.ads.adadapter.GdtAdaptersTest.load;
import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kuaishou through the shipped ad config: KuaishouInit starts the SDK with the config's app id;
 * each format of its placements loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdaptersTest {

    /** Lets the main thread and the ad worker thread run what they were given. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static StringBuilder listen(FullScreenAdBase ad) {
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.append("displayed;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { heard.append("failed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onRewarded() { heard.append("reward;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        return heard;
    }

    static StringBuilder listen(InterstitialAdItem ad) {
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new InterstitialAdItem.AdListener() {
            public void onAdDisplayed() { heard.append("displayed;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { heard.append("failed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        return heard;
    }

    static StringBuilder listen(SplashAdapter ad) {
        final StringBuilder heard = new StringBuilder();
        ad.setAcbSplashAdListener(new SplashAdapter.SplashListener() {
            public void onAdDisplay() { heard.append("displayed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        return heard;
    }

    /** Taps the plain view of the full-screen dialog the SDK put up, then closes it. */
    static void tapAndClose() throws InterruptedException {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        settle();
    }

    @Test
    public void feedAndDrawBannersLoadAndShow() throws Exception {
        KuaishouBannerAd ad = (KuaishouBannerAd) load(source(AdType.EXPRESS, "ResultExpress", "KUAISHOUBANNER")).get(0);
        assertTrue(KuaishouInit.isInitialized());
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd a) { heard.append("click;"); }
            public void onAdClosed(BannerAd a) { heard.append("closed;"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        view.performClick();
        settle();
        assertEquals("Kuaishou 5000000003", ((TextView) view).getText().toString());
        assertEquals("click;", heard.toString());

        // The shipped draw banner (materialType "banner") loads the SDK's draw ad.
        KuaishouBannerAd draw = (KuaishouBannerAd) load(source(AdType.EXPRESS, "ResultExpress", "KUAISHOUBANNER", 1)).get(0);
        assertEquals("Kuaishou 5000000013", ((TextView) draw.showBanner(activity, "ResultExpress")).getText().toString());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        KuaishouRewardedVideoAd ad = (KuaishouRewardedVideoAd) load(source(AdType.REWARDED_VIDEO, "FeastReward", "KUAISHOUREWARDEDVIDEO")).get(0);
        StringBuilder heard = listen(ad);
        ad.show(Robolectric.buildActivity(Activity.class).setup().get(), "FeastReward");
        tapAndClose();
        assertEquals("displayed;click;reward;closed;", heard.toString());
    }

    @Test
    public void splashLoadsIntoTheContainer() throws Exception {
        AcbKuaishouSplashAd ad = (AcbKuaishouSplashAd) load(source(AdType.SPLASH, "AppSplash", "KUAISHOUSPLASH")).get(0);
        StringBuilder heard = listen(ad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(activity, container, "AppSplash");
        settle();
        container.getChildAt(0).performClick();
        settle();
        assertEquals("displayed;click;closed;", heard.toString());
    }

    @Test
    public void nativeLoadsAndShows() throws Exception {
        KuaishouNativeAd ad = (KuaishouNativeAd) load(source(AdType.NATIVE, "CashCenter", "KUAISHOUNATIVE")).get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new NativeAdBase.NativeAdListener() {
            public void onAdClicked(NativeAdBase a) { heard.append("click;"); }
            public void onAdImpression(NativeAdBase a) { heard.append("impression;"); }
            public void onAdDisliked(NativeAdBase a) { }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContainer container = new AdContainer(activity);
        TextView body = new TextView(activity);
        FrameLayout content = new FrameLayout(activity);
        content.addView(body);
        container.addContentView(content);
        container.setAdBodyView(body);
        ad.bindView(container);
        body.performClick();
        settle();
        assertEquals("Kuaishou 5000000002", body.getText().toString());
        assertEquals("impression;click;", heard.toString());
    }

    /** The draw interstitial opens KuaishouInterstitialActivity, which shows it and closes it. */
    @Test
    public void drawInterstitialShowsOnItsScreen() throws Exception {
        KuaishouInterstitialAd ad = (KuaishouInterstitialAd) load(source(AdType.INTERSTITIAL, "BoostWire", "KUAISHOUINTERSTITIAL")).get(0);
        StringBuilder heard = listen(ad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showAd(activity, "BoostWire");
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KuaishouInterstitialActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<KuaishouInterstitialActivity> screen =
                Robolectric.buildActivity(KuaishouInterstitialActivity.class, started).setup();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        settle();
        assertEquals("displayed;click;closed;", heard.toString());
    }
}
