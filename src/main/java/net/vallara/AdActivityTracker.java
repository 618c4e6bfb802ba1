package net.vallara;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity the ads of the SDK show over. */
public class AdActivityTracker {
    private static final AdActivityTracker INSTANCE = new AdActivityTracker();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static AdActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
