package net.vallara.ads.adadapter;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdType2;
import ad.model.AdConfig;
import ad.model.AdItem;
import ad.model.BaseAdapter2;
import ad.model.NativeAdBase;
import ad.model.tracking.AdTrackingUtils;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.model.config.AdConfigReader;
import ads.init.GdtInit;
import app.ads.gdt.nativead.GdtNativeAd;
import net.vallara.AcbAdsProvider;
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
    static AdConfig source(AdType2 type, String placement, String vendor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdConfigReader.setRemoteConfig(new RemoteConfig(app, "", R.raw.adconfig, "http://127.0.0.1:8080/ads/config",
                "sig", "", 2001, 101, "1.0.1", new org.json.JSONObject()));
        ad.config.AdConfig config = ad.config.AdConfig.fromMap(type.getTypeName(), placement,
                AdConfigReader.readConfigMap(type.getConfigKey(), placement));
        for (ad.config.AdConfig.WaterfallItem tier : config.getPoolConfig().getWaterfall()) {
            for (AdConfig ad : tier.getAds()) {
                if (ad.getVendor().getName().equals(vendor)) {
                    return ad;
                }
            }
        }
        throw new AssertionError(vendor + " not in " + placement);
    }

    /** Loads through the adapter made by the source's vendor name; the ads, or the error. */
    static List<Object> load(AdConfig source) {
        final List<Object> results = new ArrayList<>();
        BaseAdapter2 adapter = BaseAdapter2.create(RuntimeEnvironment.getApplication(), source);
        adapter.setLoadListener(new BaseAdapter2.LoadCallback() {
            @Override
            public void onLoad(BaseAdapter2 a, List<AdItem> ads, AdErrorCallback error) {
                if (ads != null) {
                    results.addAll(ads);
                } else {
                    results.add(error);
                }
            }
        });
        adapter.load();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return results;
    }

    /** The native ad starts the SDK with the config's app id, binds into the GDT container, and
     * reports its exposure and click. */
    @Test
    public void nativeLoadsAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> ads = load(source(AdType2.NATIVE, "CashCenter", "GDTNATIVE"));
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
        int clicks = AcbAdsProvider.getAdClickCount(app);
        int shows = AdTrackingUtils.getCount("ad_show_callback", "CashCenter");
        ad.bindView(container);
        title.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("GDT 9000000000000002", title.getText().toString());
        assertTrue(container.getChildAt(0) instanceof com.qq.e.ads.nativ.widget.NativeAdContainer);
        assertEquals("impression;click;", heard.toString());
        assertEquals(clicks + 1, AcbAdsProvider.getAdClickCount(app));
        assertEquals(shows + 1, AdTrackingUtils.getCount("ad_show_callback", "CashCenter"));
    }

    /** The express banner of the placement renders its view and reports its exposure once shown. */
    @Test
    public void bannerLoadsAndShows() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ads.adapter.gdt.banner.GdtBannerAd ad = (ads.adapter.gdt.banner.GdtBannerAd)
                load(source(AdType2.EXPRESS, "ResultExpress", "GDTBANNER")).get(0);
        int shows = AdTrackingUtils.getCount("ad_show_callback", "ResultExpress");
        android.view.View view = ad.showBanner(activity, "ResultExpress");
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("GDT 9000000000000003 300x250", ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString());
        assertEquals(shows + 1, AdTrackingUtils.getCount("ad_show_callback", "ResultExpress"));
    }
}
