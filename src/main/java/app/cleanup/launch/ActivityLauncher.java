/*
 * Starts cleanup screens from an activity: the CPU cooler directly, or the boost and battery-clean
 * pages in turn, chosen by a shared static counter.
 */
package app.cleanup.launch;

import android.app.Activity;
import android.content.Intent;

import com.jalmezo.smooth.dialer.cn.battery.BatteryCleanActivity;
import com.jalmezo.smooth.dialer.cn.boost.BoostActivity;
import com.jalmezo.smooth.dialer.cn.cpucooler.CpuCoolDownActivity;
import com.tormerio.app.framework.HSApplication;

import app.platform.util.IntentLauncher;

public class ActivityLauncher {

    /**
     * Starts at 1, so the first launchBatteryOrBoost call (odd count) opens the boost page and the
     * second opens the battery page.
     */
    public static int launchCount = 1;

    public static void launchCpuCooler(Activity activity) {
        Intent intent = new Intent(activity, CpuCoolDownActivity.class);
        intent.putExtra("EXTRA_KEY_NEED_SCAN", true);
        // CLEAR_TOP with SINGLE_TOP brings an existing cooler instance forward, removing the
        // activities above it, instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentLauncher.startActivity(activity, intent);
    }

    // Alternates between the battery clean page and the boost page on each call.
    public static void launchBatteryOrBoost(Activity activity) {
        if (launchCount % 2 == 0) {
            Intent intent = new Intent(activity, BatteryCleanActivity.class);
            intent.putExtra("result_page_type", 263);
            IntentLauncher.startActivity(activity, intent);
        } else {
            BoostActivity.start(HSApplication.getContext(), 21764);
        }
        launchCount++;
    }
}
