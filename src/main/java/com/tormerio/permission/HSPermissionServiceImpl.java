package com.tormerio.permission;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import com.superapps.util.PermissionUtils;

import com.tormerio.app.framework.HSApplication;

import permission.core.client.PermissionNavigator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service side of permission requests. A name with a registered checker ("AccessNotifications",
 * "UsageAccess") is checked through it, any other name as a runtime permission. A request that is
 * not granted hands the client the settings page to open; checkPermission(code) asks the checker
 * registered code-th (0 first).
 */
public class HSPermissionServiceImpl extends IPermissionService.Stub {

    private final Map<String, HSPermissionService.StatusChecker> checkers = new LinkedHashMap<>();

    public void registerChecker(String what, HSPermissionService.StatusChecker checker) {
        checkers.put(what, checker);
    }

    private boolean isGranted(String permission) {
        HSPermissionService.StatusChecker checker = checkers.get(permission);
        if (checker != null) {
            return checker.check();
        }
        return PermissionUtils.checkSelfPermission(HSApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void cancelRequest() {
        // Requests are answered at once, so none is left running to cancel.
    }

    @Override
    public void requestPermission(List<String> permissions, IPermissionRequestListener listener) throws RemoteException {
        String permission = permissions.get(0);
        if (isGranted(permission)) {
            listener.onStatus(0);
            listener.onComplete(0, 0);
        } else {
            listener.onRequestIntent(PermissionNavigator.getPermissionIntent(HSApplication.getContext().getPackageName(), permission));
        }
    }

    /** Reports each permission's state, then the number still denied. */
    @Override
    public void requestPermissions(List<String> permissions, IPermissionRequestListener listener) throws RemoteException {
        int denied = 0;
        for (int i = 0; i < permissions.size(); i++) {
            boolean granted = isGranted(permissions.get(i));
            listener.onPermissionStatus(i, granted, permissions.get(i));
            if (!granted) {
                denied++;
            }
        }
        if (denied == 0) {
            listener.onStatus(0);
        }
        listener.onResult(0, denied);
    }

    @Override
    public void requestPermissionCompat(List<String> permissions, IPermissionRequestListener listener) throws RemoteException {
        requestPermission(permissions, listener);
    }

    @Override
    public boolean checkPermission(int code) {
        List<HSPermissionService.StatusChecker> list = new ArrayList<>(checkers.values());
        return code >= 0 && code < list.size() && list.get(code).check();
    }
}
