package app.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.config.AdProvider;
import ad.model.AdItem;
import ad.model.InterstitialAdBase;
import ad.model.InterstitialAdItem;
import ad.report.AdErrorCallback;
import app.interstitial.express.ExpressInterstitialAd;
import app.interstitial.nativead.NativeInterstitialAd;
import app.testads.TestAdConfig;
import app.testads.TestBannerAd;
import app.testads.TestInterstitialAd;
import app.testads.TestNativeAd;
import net.vallara.ads.R;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial placement API: native and banner ads shown as interstitials in their screens. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private static List<String> listen(InterstitialAdBase ad) {
        final List<String> events = new ArrayList<>();
        ad.setListener(new InterstitialAdItem.AdListener() {
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
            public void onAdDisplayFailed(AdErrorCallback error) { events.add("fail"); }
            public void onAdDisplayed() { events.add("show"); }
        });
        return events;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup();
    }

    @Test
    public void nativeAndBannerAdsAreShownAsInterstitialsInTheirScreens() {
        ad.report.AppContext.init(RuntimeEnvironment.getApplication());
        AdProvider provider = InterstitialManager.getInstance();
        List<AdItem> fetched = Arrays.<AdItem>asList(new TestNativeAd(TestAdConfig.create("Wire")),
                new TestBannerAd(TestAdConfig.create("Wire")), new TestInterstitialAd(TestAdConfig.create("Wire")));
        List<InterstitialAdBase> ads = provider.filterAds(fetched);
        assertTrue(ads.get(0) instanceof NativeInterstitialAd);
        assertTrue(ads.get(1) instanceof ExpressInterstitialAd);
        assertTrue(ads.get(2) == fetched.get(2));

        // The native ad: bound into the card, its click reaches the interstitial, close ends it.
        List<String> nativeEvents = listen(ads.get(0));
        ads.get(0).showOnActivity(null);
        ActivityController<AcbNativeInterstitialActivity> nativeScreen = open(AcbNativeInterstitialActivity.class);
        TextView title = nativeScreen.get().findViewById(R.id.acb_native_interstitial_title);
        assertEquals("Test ad", title.getText().toString());
        title.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        nativeScreen.get().findViewById(R.id.acb_native_interstitial_close).performClick();
        assertTrue(nativeScreen.get().isFinishing());
        nativeScreen.pause().stop().destroy();
        assertEquals(Arrays.asList("show", "click", "close"), nativeEvents);

        // The banner ad on the quiet path: its view in the express frame, closed by its button.
        List<String> expressEvents = listen(ads.get(1));
        ads.get(1).showQuiet(null);
        ActivityController<AcbExpressInterstitalQuietActivity> expressScreen = open(AcbExpressInterstitalQuietActivity.class);
        ViewGroup content = expressScreen.get().findViewById(R.id.content_view);
        assertEquals(1, content.getChildCount());
        expressScreen.get().findViewById(R.id.close_btn).performClick();
        assertTrue(expressScreen.get().isFinishing());
        expressScreen.pause().stop().destroy();
        assertEquals(Arrays.asList("show", "close"), expressEvents);
    }
}
