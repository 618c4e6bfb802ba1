package com.jalmezo.smooth.dialer.cn.autoboost;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.AdManager;
import ads.core.PendingTaskQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreloadAdActivityTest {

    /** The trampoline asks for the boost placement (queued until the ad SDK is ready) and finishes at once. */
    @Test
    public void startPreloadRefreshesTheBoostPlacementAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Once the app's start has readied the ad SDK, mark it not ready: the refresh is queued.
        for (int i = 0; i < 100 && !AdManager.getInstance().ready; i++) {
            Thread.sleep(50);
        }
        AdManager.getInstance().ready = false;
        PreloadAdActivity.startPreload();
        Intent started = shadowOf(app).getNextStartedActivity();
        PreloadAdActivity activity = Robolectric.buildActivity(PreloadAdActivity.class, started).create().get();
        assertTrue(activity.isFinishing());

        java.util.List<PendingTaskQueue.Task> pending = AdManager.getInstance().pendingTasks.pendingList;
        for (int i = 0; i < 100 && pending.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("BoostWire", ((PendingTaskQueue.PreloadTask) pending.get(0)).placement);
        AdManager.getInstance().ready = true;
        pending.clear();
    }
}
