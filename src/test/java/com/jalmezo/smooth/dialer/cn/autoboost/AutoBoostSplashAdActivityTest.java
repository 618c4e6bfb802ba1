package com.jalmezo.smooth.dialer.cn.autoboost;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;

import ads.core.AdManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostSplashAdActivityTest {

    /** The alert config's ad label (AppSplash) gives the splash put into the window; back is ignored. */
    @Test
    public void showsTheAppSplashAdInItsWindowAndIgnoresBack() throws Exception {
        for (int i = 0; i < 100 && !AdManager.getInstance().ready; i++) {
            Thread.sleep(50);
        }
        AutoBoostSplashAdActivity activity = Robolectric.buildActivity(AutoBoostSplashAdActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 200 && content.getChildCount() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(content.getChildCount() > 0);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
