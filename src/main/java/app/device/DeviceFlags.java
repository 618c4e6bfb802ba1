package app.device;

import android.os.Build;

/** Flags of the running Android version. */
public class DeviceFlags {

    /** Android 10 or later: newer than the SDK level the app targets (28). */
    public static final boolean IS_HIGH_VERSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}
