package com.bravoria.call.activity;

import android.app.Activity;

/**
 * The screen flash's permission request; the host listens through these callbacks.
 */
public class RequestPermissionsActivity extends Activity {

    public interface RequestCallback {
        void onRequestStart();

        void onPhoneStateResult(boolean granted);

        void onContactsResult(boolean granted);

        void onNotificationAccessResult(boolean granted);

        void onAllGranted();

        void onRequestEnd();

        void onActivityCreated(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onCancel();
    }

    public interface PermissionEventListener {
        void onShow();

        void onDismiss();

        void onConfirm();

        void onCancel();

        void onSkip();

        void onPermissionRequested(String permission, String protocol);

        void onAllGranted();

        void addResultListener(PermissionResultListener listener);

        void removeResultListener(PermissionResultListener listener);

        void onRetry();

        void onProtocolShown(String protocol);

        void onFinish();
    }

    public interface PermissionResultListener {
    }
}
