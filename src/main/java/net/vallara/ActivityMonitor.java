package net.vallara;

import android.app.Activity;

/** Told of each ad-showing activity's creation; it becomes the activity the ads show over. */
public class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        AdActivityTracker.getInstance().setCurrentActivity(activity);
    }
}
