/*
 * Opens one of several permission guide screens through IntentLauncher using the application
 * context, choosing or skipping the screen by the running Android version. Most guides need API 24
 * (N) or later and do nothing below it, while the overlay guide opens on any version.
 */
package app.permission;

import android.content.Context;
import android.os.Build;

import com.bravoria.jalmezo.permissions.AutoStartAboveOOppoGuideActivity;
import com.bravoria.jalmezo.permissions.AutoStartOppoGuideActivity;
import com.bravoria.jalmezo.permissions.AutoStartSystemGuideActivityOppo10;
import com.bravoria.jalmezo.permissions.DangerousOppoGuideActivity;
import com.bravoria.jalmezo.permissions.NAOppoGuideActivity;
import com.bravoria.jalmezo.permissions.NotificationManagementOppoGuideActivity;
import com.bravoria.jalmezo.permissions.OverlayOppoGuideActivity;
import com.bravoria.jalmezo.permissions.PhoneOppoGuideActivity;
import com.tormerio.app.framework.HSApplication;

import app.platform.util.IntentLauncher;

public class OppoGuideLauncher {

    /**
     * Checks run from newest to oldest so the first match wins: API 29 and up gets the Android 10
     * screen, 26 to 28 the above-O screen, 24 and 25 the older one, and below 24 nothing opens.
     * For example, API 28 fails the Q check and passes the O check, so
     * AutoStartAboveOOppoGuideActivity is launched.
     */
    public static void openAutoStartGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            IntentLauncher.launchActivity(HSApplication.getContext(), AutoStartSystemGuideActivityOppo10.class);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            IntentLauncher.launchActivity(HSApplication.getContext(), AutoStartAboveOOppoGuideActivity.class);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentLauncher.launchActivity(HSApplication.getContext(), AutoStartOppoGuideActivity.class);
        }
    }

    public static void openNotificationGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentLauncher.launchActivity(HSApplication.getContext(), NotificationManagementOppoGuideActivity.class);
        }
    }

    /**
     * Unlike the other guides, this one has no version check.
     */
    public static void openOverlayGuide() {
        IntentLauncher.launchActivity(HSApplication.getContext(), OverlayOppoGuideActivity.class);
    }

    public static void openPhoneGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentLauncher.launchActivity(HSApplication.getContext(), PhoneOppoGuideActivity.class);
        }
    }

    public static void openNaGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentLauncher.launchActivity(HSApplication.getContext(), NAOppoGuideActivity.class);
        }
    }

    public static void openDangerousGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentLauncher.launchActivity(HSApplication.getContext(), DangerousOppoGuideActivity.class);
        }
    }
}
