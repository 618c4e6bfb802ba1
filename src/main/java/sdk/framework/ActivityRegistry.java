package sdk.framework;

import android.app.Activity;

import ad.model.ActivityTracker;

/**
 * The ad SDK's record of the app's activities under the name the boost pages use; it keeps them
 * in ActivityTracker, where the vendors take the activity they load with.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void registerActivity(Activity activity) {
        ActivityTracker.register(activity);
    }
}
