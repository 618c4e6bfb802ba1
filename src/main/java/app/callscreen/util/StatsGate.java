package app.callscreen.util;

import android.os.Build;

/**
 * Platform level checks of the call screen.
 */
public class StatsGate {

    /** True from Android 5.0 (API 21), where views have elevation. */
    public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
