package com.superappscommon.util;

import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

/**
 * Short toasts on the application context, so they outlive the screen that showed them. Also
 * serves the callers of ToastUtils, the same helper.
 */
public class Toasts {

    public static void showToast(int resId) {
        showToast(HSApplication.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(HSApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
