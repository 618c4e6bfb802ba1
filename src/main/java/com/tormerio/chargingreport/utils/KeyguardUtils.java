package com.tormerio.chargingreport.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.tormerio.app.framework.HSApplication;

/**
 * The lock screen and screen state.
 */
public class KeyguardUtils {

    /**
     * True while the lock screen is up; with secureOnly, only when it is a secure lock (PIN,
     * pattern, password).
     */
    public static boolean hasSystemLock(Context context, boolean secureOnly) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked() && (!secureOnly || km.isKeyguardSecure());
    }

    public static boolean isKeyguardLocked() {
        return hasSystemLock(HSApplication.getContext(), false);
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) HSApplication.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
