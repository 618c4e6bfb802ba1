package net.vallara.ads.adadapter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ad.config.AdType;
import ad.model.BannerAd;
import ad.model.tracking.AdTrackingUtils;
import ad.model.ActivityTracker;
import ad.model.FullScreenAdBase;
import ad.model.NativeAdBase;
import ad.report.AdErrorCallback;
import net.vallara.ads.adadapter.OppoInterstitialAdapter.OppoInterstitialAd;
import net.vallara.ads.adadapter.OppoNativeAdapter.OppoNativeAd;
import net.vallara.ads.adadapter.OppoRewardedVideoAdapter.OppoRewardedVideoAd;
import net.vallara.ads.base.ContainerView.AdContainer;

import static net.vallara.ads.adadapter.GdtAdaptersTest.load;
import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oppo through the shipped ad config: the SDK starts with the config's app id; each format of
 * its placements loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class OppoAdaptersTest {

    @Test
    public void nativeLoadsAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> ads = load(source(AdType.NATIVE, "CashCenter", "OPPONATIVE"));
        assertTrue(OppoAdCommon.isAlreadyInit());
        OppoNativeAd ad = (OppoNativeAd) ads.get(0);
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
        ad.bindView(container);
        title.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Oppo 3000002", title.getText().toString());
        assertEquals("impression;click;", heard.toString());
    }

    @Test
    public void rewardedVideoNeedsAnActivityThenLoadsShowsAndRewards() throws Exception {
        ad.model.AdConfig config = source(AdType.REWARDED_VIDEO, "FeastReward", "OPPOREWARDEDVIDEO");
        ActivityTracker.unregister(ActivityTracker.getActivity());
        assertEquals(23, ((AdErrorCallback) load(config).get(0)).getCode());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        OppoRewardedVideoAd ad = (OppoRewardedVideoAd) load(config).get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new FullScreenAdBase.FullScreenListener() {
            public void onAdDisplayed() { heard.append("displayed;"); }
            public void onAdDisplayFailed(AdErrorCallback error) { heard.append("failed;"); }
            public void onAdClicked() { heard.append("click;"); }
            public void onRewarded() { heard.append("reward;"); }
            public void onAdClosed() { heard.append("closed;"); }
        });
        ad.show(activity, "FeastReward");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("displayed;click;reward;closed;", heard.toString());
    }

    /** The express banner of ResultExpress shows the SDK's view and reports its exposure; a tap reports the click. */
    @Test
    public void bannerLoadsAndShows() throws Exception {
        ad.model.AdConfig config = source(AdType.EXPRESS, "ResultExpress", "OPPOBANNER");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        net.vallara.ads.adadapter.OppoBannerAdapter.OppoBannerAd ad = (net.vallara.ads.adadapter.OppoBannerAdapter.OppoBannerAd) load(config).get(0);
        final StringBuilder heard = new StringBuilder();
        ad.setListener(new BannerAd.BannerListener() {
            public void onAdClicked(BannerAd a) { heard.append("click;"); }
            public void onAdClosed(BannerAd a) { heard.append("closed;"); }
        });
        int shows = AdTrackingUtils.getCount("ad_show_callback", "ResultExpress");
        android.view.View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Oppo 3000003", ((TextView) view).getText().toString());
        assertEquals(shows + 1, AdTrackingUtils.getCount("ad_show_callback", "ResultExpress"));
        assertEquals("click;", heard.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.register(activity);
        OppoInterstitialAd ad = (OppoInterstitialAd) load(source(AdType.INTERSTITIAL, "BoostWire", "OPPOINTERSTITIAL")).get(0);
        StringBuilder heard = KuaishouAdaptersTest.listen(ad);
        ad.showAd(activity, "BoostWire");
        KuaishouAdaptersTest.tapAndClose();
        assertEquals("displayed;click;closed;", heard.toString());
    }
}
