package ad.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The app's activities as the ad SDK needs them: the last created one (the activity vendors load
 * with) and the one in the foreground. Tracked through the Application's lifecycle callbacks,
 * installed by AppContext.init.
 */
public class ActivityTracker {
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Application installedOn;

    public static synchronized void install(Application app) {
        // Once per Application (a test run creates one per test).
        if (installedOn == app || app == null) {
            return;
        }
        installedOn = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                register(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                lastActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unregister(activity);
            }
        });
    }

    public static void register(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    public static void unregister(Activity activity) {
        if (lastActivity.get() == activity) {
            lastActivity = new WeakReference<>(null);
        }
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /** The last created or resumed activity that is not destroyed; null when none. */
    public static Activity getActivity() {
        Activity activity = lastActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** The activity in the foreground; null when none is resumed. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
