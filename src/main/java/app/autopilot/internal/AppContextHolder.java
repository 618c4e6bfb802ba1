package app.autopilot.internal;

import android.content.Context;

/** The application context the autopilot's client works with. */
public class AppContextHolder {
    private static Context context;

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
