package com.tormerio.device;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;

import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.HSAppUsageInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Per-app use from the platform's usage stats; the mobile total through the usage provider. */
@RunWith(RobolectricTestRunner.class)
public class HSAppUsageInfoManagerTest {

    private static void add(ShadowUsageStatsManager stats, String pkg, long foreground) {
        long now = System.currentTimeMillis();
        stats.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now - 1_000)
                .setLastTimeUsed(now - 1_000).setTotalTimeInForeground(foreground).build());
    }

    @Test
    public void todaysUseIsListedLongestFirstAndTheMobileTotalIsAnswered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowUsageStatsManager stats = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        add(stats, "com.example.mail", 5_000);
        add(stats, "com.example.video", 50_000);
        add(stats, app.getPackageName(), 9_000);

        final List<String> found = new ArrayList<>();
        HSAppUsageInfoManager.getInstance().queryUsageInfo(new HSAppUsageInfoManager.UsageInfoCallback() {
            public void onFailure(int reason, String appTag) { found.add("failed " + reason); }
            public void onSuccess(List<HSAppUsageInfo> list) {
                for (HSAppUsageInfo info : list) {
                    found.add(info.getPackageName() + " " + info.getForegroundTime());
                }
            }
        });
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[com.example.video 50000, com.example.mail 5000]", found.toString());
        // This machine keeps no mobile statistics.
        assertEquals(0, HSAppUsageInfoManager.getInstance().getTotalUsage(0, System.currentTimeMillis()));
    }
}
