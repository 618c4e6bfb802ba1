package app.autopilot.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;

/**
 * Drives the default session tracker from the activities: the first started activity starts a
 * session, the last stopped one ends it with its duration. The start pages named in the config
 * (e.g. a splash) do not count.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final List<String> pageNames;
    private int started;
    private long sessionStart;

    public ActivityLifecycleTracker(List<String> pageNames) {
        this.pageNames = pageNames;
    }

    private boolean counts(Activity activity) {
        return SessionTrackerFactory.current != null && !pageNames.contains(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (counts(activity) && started++ == 0) {
            sessionStart = SystemClock.elapsedRealtime();
            SessionTrackerFactory.current.onStart();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (counts(activity) && started == 1) {
            SessionTrackerFactory.current.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (counts(activity) && started > 0 && --started == 0) {
            SessionTrackerFactory.current.reportDuration((SystemClock.elapsedRealtime() - sessionStart) / 1000);
            SessionTrackerFactory.current.onStop();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
