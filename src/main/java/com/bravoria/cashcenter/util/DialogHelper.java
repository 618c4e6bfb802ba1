package com.bravoria.cashcenter.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

/** Shows the cash center's DialogFragments on an activity that is still alive. */
public class DialogHelper {

    public static void show(Activity activity, DialogFragment dialogFragment) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getFragmentManager().beginTransaction()
                .add(dialogFragment, dialogFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static void showDialog(Activity activity, DialogFragment dialogFragment) {
        show(activity, dialogFragment);
    }

    public static void hideSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
