package permission.core.client;

import android.content.Intent;

/** What HSPermissionRequestMgr reports of one request, on its result handler. */
public interface RequestCallback {
    void onResult(int id, int result);

    void onRequestIntent(Intent intent);

    void onPendingIntent(Intent intent);

    void onPermissionResult(int id, boolean result, String message);

    void onPermissionStatus(int id, boolean ret, String reason);

    void onComplete();

    void onGranted();

    void onStatus(int statusCode);
}
