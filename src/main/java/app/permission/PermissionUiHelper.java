/*
 * Shows permission-related UI: a custom toast when a request fails, and the app's system settings
 * page, optionally followed a second later by a guide screen on top of it.
 */
package app.permission;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bravoria.jalmezo.permissions.R;
import com.bravoria.jalmezo.permissions.SettingPermissionsGuideActivity;
import com.tormerio.app.framework.HSApplication;

public class PermissionUiHelper {

    public static void showFailedToast() {
        View toastView = LayoutInflater.from(HSApplication.getContext()).inflate(R.layout.permission_request_failed_toast, null);
        Toast toast = new Toast(HSApplication.getContext());
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void doNothing() {
    }

    /**
     * Passing true skips all feedback; false shows the failure toast.
     */
    public static void showRequestFailure(boolean withoutPromt) {
        if (withoutPromt) {
            doNothing();
        } else {
            showFailedToast();
        }
    }

    public static void openAppSettings(final Activity activity, boolean needPromt) {
        final Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings intent open its own details page.
        Uri data = Uri.fromParts("package", activity.getPackageName(), null);
        settingsIntent.setData(data);
        activity.startActivity(settingsIntent);

        if (needPromt) {
            final Intent intent = new Intent(activity, SettingPermissionsGuideActivity.class);
            // The no-argument Handler posts to the calling thread's looper, so this must run on a
            // thread that has one, normally the main thread. The 1000 ms delay lets the settings
            // page open first so the guide appears over it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                        } else {
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }


}
