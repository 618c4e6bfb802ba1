package ad.report;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

/**
 * Holds the Application for the ad SDK's static callers (set by AdManager's init) and the
 * session id that ties an ad's click report to its impression report.
 */
public class AppContext {
    private static Application application;
    private static final String SESSION_ID = UUID.randomUUID().toString();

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

    /** One id for this process: an ad's show and its callbacks carry the same. */
    public static String getSessionId() {
        return SESSION_ID;
    }
}
