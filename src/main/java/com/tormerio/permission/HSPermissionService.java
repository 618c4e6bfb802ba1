/*
 * Android bound service that creates an HSPermissionServiceImpl in onCreate, returns it as the
 * binder from onBind, and registers two named status checkers on it; onDestroy drops the
 * reference.
 */
package com.tormerio.permission;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.superapps.util.PermissionUtils;

public class HSPermissionService extends Service {
    public HSPermissionServiceImpl serviceImpl;

    @Override
    public IBinder onBind(Intent intent) {
        return serviceImpl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceImpl = new HSPermissionServiceImpl();
        registerDefaultCheckers();
    }

    /**
     * Each checker queries PermissionUtils when check is called, not at registration time.
     */
    public final void registerDefaultCheckers() {
        registerChecker("AccessNotifications", new StatusChecker() {
            @Override
            public boolean check() {
                return PermissionUtils.isAccessNotificationsGranted();
            }
        });

        registerChecker("UsageAccess", new StatusChecker() {
            @Override
            public boolean check() {
                return PermissionUtils.isUsageAccessGranted();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        serviceImpl = null;
    }

    /**
     * Forwards to serviceImpl, which is set in onCreate and nulled in onDestroy, so a call outside
     * that span dereferences null.
     */
    public void registerChecker(String what, StatusChecker catty) {
        serviceImpl.registerChecker(what, catty);
    }

    public interface StatusChecker {
        boolean check();
    }
}
