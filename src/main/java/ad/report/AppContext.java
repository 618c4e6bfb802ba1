package ad.report;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

/**
 * Holds the Application for the ad SDK's static callers (set by AdManager's init) and makes the
 * session ids that tie an ad's click report to its impression report.
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
        ad.model.ActivityTracker.install(app);
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /** A new id on each call: each impression gets its own. */
    public static String getSessionId() {
        return UUID.randomUUID().toString();
    }
}
