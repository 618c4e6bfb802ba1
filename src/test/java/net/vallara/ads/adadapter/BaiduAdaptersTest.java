package net.vallara.ads.adadapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.config.AdType2;
import ad.model.BannerAd;
import ad.model.tracking.AdTrackingUtils;
import ad.model.ActivityTracker;
import ad.model.NativeAdBase;
import ads.init.BaiduInit;
import app.ad.baidu.nativead.BaiduNativeAdapter;
import net.vallara.ads.base.ContainerView.AdContainer;

import static net.vallara.ads.adadapter.GdtAdaptersTest.load;
import static net.vallara.ads.adadapter.GdtAdaptersTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baidu through the shipped ad config: BaiduInit starts the SDK with the config's app id; the
 * native ad loads through its placement and shows. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdaptersTest {

    @Test
    public void nativeLoadsAndShows() throws Exception {
        List<Object> ads = load(source(AdType2.NATIVE, "CashCenter", "BAIDUCNNATIVE"));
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
    }

    /** The express banner of ResultExpress shows the SDK's view; a tap reports the click. */
    @Test
    public void bannerLoadsAndShows() throws Exception {
        ad.model.AdConfig config = source(AdType2.EXPRESS, "ResultExpress", "BAIDUCNBANNER");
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
}
