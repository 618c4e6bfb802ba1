package app.autopilot.util;

import android.content.Context;

import ad.report.Logger;

/** Warnings and errors of the autopilot's callers, logged in a debug build. */
public class DebugLog {

    public static void warn(Context context, String message) {
        Logger.warn("Autopilot", message);
    }

    public static void error(Context context, String message) {
        Logger.error("Autopilot", message);
    }
}
