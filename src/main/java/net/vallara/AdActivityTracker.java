package net.vallara;

import android.app.Activity;

import ad.model.ActivityTracker;

/** The activity the ads of the SDK show over, under the name the cash centre uses: the ad core's ActivityTracker. */
public class AdActivityTracker {
    private static final AdActivityTracker INSTANCE = new AdActivityTracker();

    public static AdActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        ActivityTracker.register(activity);
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getActivity();
    }
}
