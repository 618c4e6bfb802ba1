package app.screenflash.sync;

import android.os.Handler;
import android.os.Looper;

/**
 * Theme sync work posted to the main thread; a refresh drops what is still pending.
 */
public class ThemeSync {
    private static final ThemeSync INSTANCE = new ThemeSync();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThemeSync getInstance() {
        return INSTANCE;
    }

    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }
}
