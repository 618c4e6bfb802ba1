/*
 * Starts only AdCaffe initialization and posts it to ThreadManager's main handler; setEnabled does
 * nothing.
 */
package ads.init;

import android.app.Application;

import ad.report.ThreadManager;

public class AdInitializer {

    public static void setEnabled(boolean enabled) {
    }

    public static void init(Application application, Runnable runnable) {
        AdCaffeInit.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }
}
