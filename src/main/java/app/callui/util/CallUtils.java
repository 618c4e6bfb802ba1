package app.callui.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tormerio.app.framework.HSApplication;

/**
 * Call helpers of the call screen. init, run when the screen-flash module starts, takes the phone
 * service they read.
 */
public class CallUtils {
    static TelephonyManager telephonyManager;

    public static void init() {
        telephonyManager = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
