package app.platform.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities without letting a failed start crash the caller: an intent that no activity
 * handles, or one the app may not start, is dropped. A start from a context that is no Activity
 * gets FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
public class IntentLauncher {

    public static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // Nothing handles the intent, or the app may not start it: nothing is started.
        }
    }

    /** Starts the given activity class of this app. */
    public static void launchActivity(Context context, Class<?> activityClass) {
        startActivitySafely(context, new Intent(context, activityClass));
    }

    /** Same as {@link #startActivitySafely(Context, Intent)}. */
    public static void launch(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /** Same as {@link #startActivitySafely(Context, Intent)}. */
    public static void start(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /** Same as {@link #startActivitySafely(Context, Intent)}. */
    public static void startActivity(Activity activity, Intent intent) {
        startActivitySafely(activity, intent);
    }
}
