package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdType2;
import ad.model.AdConfig;
import ad.model.BannerAd;
import ad.model.FullScreenAdBase;
import ad.model.NativeAdBase;
import ad.report.AdErrorCallback;
import ads.init.DislikeDialog;
import ads.toutiao.nativead.ToutiaoNativeAd;
import app.ad.toutiao.banner.ToutiaoBannerAd;
import app.ads.toutiao.ToutiaoRewardedVideoAd;
import net.vallara.ads.base.ContainerView.AdContainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pangle's items of the shipped placements, on ads the SDK answers for their code ids. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdsTest {

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A feed ad shows in the container, reports its show and click, and its ✕ dislikes it. */
    @Test
    public void feedNativeShowsClicksAndDislikes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdConfig source = GdtAdaptersTest.source(AdType2.NATIVE, "CashCenter", "TOUTIAONATIVE");
        final List<TTFeedAd> feeds = new ArrayList<>();
        TTAdSdk.getAdManager().createAdNative(app).loadFeedAd(new AdSlot.Builder().setCodeId(source.getPlacementIds()[0]).build(),
                new TTAdNative.FeedAdListener() {
                    public void onError(int code, String message) { }
                    public void onFeedAdLoad(List<TTFeedAd> ads) { feeds.addAll(ads); }
                });
        idle();
        ToutiaoNativeAd ad = new ToutiaoNativeAd(app, source, feeds.get(0));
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
        ad.bindView(container);
        title.performClick();
        dislike.performClick();
        idle();
        assertEquals("Pangle 945000002", title.getText().toString());
        assertEquals("impression;click;dislike;", heard.toString());
    }

    /** The rewarded video shows on the activity; playing it through rewards once; closing closes. */
    @Test
    public void rewardedVideoShowsRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig source = GdtAdaptersTest.source(AdType2.REWARDED_VIDEO, "FeastReward", "TOUTIAOREWARDEDVIDEO");
        final List<TTRewardVideoAd> videos = new ArrayList<>();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder().setCodeId(source.getPlacementIds()[0]).build(),
                new TTAdNative.RewardVideoAdListener() {
                    public void onError(int code, String message) { }
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) { videos.add(ad); }
                    public void onRewardVideoCached() { }
                    public void onRewardVideoCached(TTRewardVideoAd ad) { }
                });
        idle();
        ToutiaoRewardedVideoAd ad = new ToutiaoRewardedVideoAd(activity, source, videos.get(0));
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.append("shown;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { }
            public void onAdClicked() { heard.append("click;"); }
            public void onRewarded() { heard.append("reward;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        ad.show(activity, "FeastReward");
        Dialog video = ShadowDialog.getLatestDialog();
        android.view.View view = ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        view.performClick();
        view.performClick();
        video.dismiss();
        idle();
        assertEquals("Pangle 945000004", ((TextView) view).getText().toString());
        assertEquals("shown;click;reward;click;closed;", heard.toString());
    }

    /** The express banner shows its view; a tap is its click; its ✕ opens the dislike dialog, whose
     * reason closes the banner. */
    @Test
    public void bannerShowsClicksAndClosesThroughTheDislikeDialog() throws Exception {
        AdConfig source = GdtAdaptersTest.source(AdType2.EXPRESS, "ResultExpress", "TOUTIAOBANNER");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<TTNativeExpressAd> loaded = new ArrayList<>();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder().setCodeId(source.getPlacementIds()[0]).build(),
                new TTAdNative.NativeExpressAdListener() {
                    public void onError(int code, String message) { }
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { loaded.addAll(ads); }
                });
        idle();
        TTNativeExpressAd express = loaded.get(0);
        ToutiaoBannerAd ad = new ToutiaoBannerAd(activity, source, express.getExpressAdView(), express);
        express.render();
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd a) { heard.append("click;"); }
            public void onAdClosed(BannerAd a) { heard.append("closed;"); }
        });
        ViewGroup view = (ViewGroup) ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        view.performClick();
        view.getChildAt(1).performClick();
        DislikeDialog dislike = (DislikeDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dislike.findViewById(net.vallara.ads.adadapter.ToutiaoAdapter.R.id.lv_dislike_custom);
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 1, 1);
        idle();
        assertEquals("Pangle 945000003", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("click;closed;", heard.toString());
        assertEquals(false, dislike.isShowing());
    }
}
