package app.autopilot.session;

import android.app.Application;

import app.autopilot.SessionTracker;

/**
 * Makes the default session tracker, which the ActivityLifecycleTracker drives.
 */
public class SessionTrackerFactory {
    static SessionTracker current;

    public static SessionTracker create(Application application) {
        current = new SessionTracker() {
        };
        return current;
    }
}
