package com.superappscommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts activities without letting a missing or refused target crash the caller. Also serves
 * the callers of NavUtils and Navigations, the same helper.
 */
public class NavigationUtils {

    private static final String TAG = "NavigationUtils";

    /**
     * A context that is not an Activity has no task to start into, so the intent gets
     * FLAG_ACTIVITY_NEW_TASK. Returns false when the start failed.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // ActivityNotFoundException or SecurityException from the system.
            Log.w(TAG, "Cannot start " + intent + ": " + e);
            return false;
        }
    }

    /** The name the NavUtils callers use for {@link #startActivitySafely}. */
    public static boolean startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }
}
