package com.jalmezo.smooth.dialer.cn.autoboost;

import android.os.Looper;
import android.view.ViewGroup;

import com.ad.adcaffe.adview.splash.SplashAd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ads.sdk.pool.AdPool;
import standin.StandInServer;

import static ad.config.AdStartTest.freshPlacement;
import static ad.config.AdStartTest.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostSplashAdActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The alert config's ad label (AppSplash): the ad server's bid leads its first tier, so its AdCaffe
     * splash goes into the window; back is ignored, and the splash's countdown ends it and the activity. */
    @Test
    public void showsTheAdServersSplashUntilItsCountdownEnds() throws Exception {
        freshPlacement(AdPool.getInstance(), "AppSplash");
        AutoBoostSplashAdActivity activity = Robolectric.buildActivity(AutoBoostSplashAdActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 100 && content.getChildCount() == 0 && !activity.isFinishing(); i++) {
            settle(1);
        }
        assertTrue(content.getChildAt(0) instanceof SplashAd);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }
}
