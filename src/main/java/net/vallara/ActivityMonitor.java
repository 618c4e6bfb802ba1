package net.vallara;

import android.app.Activity;

import ad.model.ActivityTracker;

/** Told of each ad-showing activity's creation; the ad core's ActivityTracker registers it. */
public class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        ActivityTracker.register(activity);
    }
}
