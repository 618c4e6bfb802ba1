package sdk.ads.core.stats;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's run stats: counts the SDK's starts and keeps the first start time.
 */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();
    private SharedPreferences prefs;

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        prefs = app.getSharedPreferences("ad_stats", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("init_count", prefs.getInt("init_count", 0) + 1);
        if (!prefs.contains("first_init_time")) {
            editor.putLong("first_init_time", System.currentTimeMillis());
        }
        editor.apply();
    }

}
