package app.autopilot.util;

import android.content.Context;

import ad.report.Logger;

/** The autopilot's debug gate: its logs and debug reads are on in a debug build only. */
public class ConnectionChecker {

    public static boolean isLoggable(Context context) {
        return context != null && Logger.isDebug();
    }
}
