package app.dialer;

import android.content.Context;
import android.telecom.TelecomManager;

import com.tormerio.app.framework.HSApplication;

/**
 * The phone's dialer: the app whose notifications carry the ringing call's answer and reject
 * actions.
 */
public class DialerInfo {

    /** The default dialer's package, null when the phone has no telecom service. */
    public static String getDialerPackage() {
        TelecomManager tm = (TelecomManager) HSApplication.getContext().getSystemService(Context.TELECOM_SERVICE);
        return tm == null ? null : tm.getDefaultDialerPackage();
    }
}
