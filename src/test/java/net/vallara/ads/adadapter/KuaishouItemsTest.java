package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdType2;
import ad.model.BannerAd;
import ad.model.FullScreenAdBase;
import ad.report.AdErrorCallback;
import app.ad.kuaishou.reward.KuaishouRewardedVideoAd;
import app.ads.kuaishou.banner.KuaishouBannerAd;

import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Kuaishou items of the shipped placements on SDK ads; their adapters wait for KuaishouInit's
 * ClientManager. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouItemsTest {

    @Test
    public void rewardedVideoShowsAndReports() throws Exception {
        ad.model.AdConfig config = source(AdType2.REWARDED_VIDEO, "FeastReward", "KUAISHOUREWARDEDVIDEO");
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().appId("500000001").build());
        final List<KsRewardVideoAd> loaded = new ArrayList<>();
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(Long.parseLong(config.getPlacementIds()[0])).build(),
                new KsLoadManager.RewardVideoAdListener() {
                    public void onError(int code, String msg) { }
                    public void onRequestResult(int count) { }
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) { loaded.addAll(ads); }
                });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        KuaishouRewardedVideoAd ad = new KuaishouRewardedVideoAd(config, loaded.get(0));
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.append("displayed;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { heard.append("failed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onRewarded() { heard.append("reward;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity, "FeastReward");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("displayed;click;reward;closed;", heard.toString());
    }

    @Test
    public void feedBannerShowsAndReportsClick() throws Exception {
        ad.model.AdConfig config = source(AdType2.EXPRESS, "ResultExpress", "KUAISHOUBANNER");
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().appId("500000001").build());
        final List<KsFeedAd> loaded = new ArrayList<>();
        KsAdSDK.getLoadManager().loadConfigFeedAd(new KsScene.Builder(Long.parseLong(config.getPlacementIds()[0])).build(),
                new KsLoadManager.FeedAdListener() {
                    public void onError(int code, String msg) { }
                    public void onFeedAdLoad(List<KsFeedAd> ads) { loaded.addAll(ads); }
                });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        KuaishouBannerAd ad = new KuaishouBannerAd(config, loaded.get(0));
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd a) { heard.append("click;"); }
            public void onAdClosed(BannerAd a) { heard.append("closed;"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("click;", heard.toString());
    }
}
