package com.tormerio.permission;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The events a permission request reports back to its client (what its AIDL file would generate).
 */
public interface IPermissionRequestListener extends IInterface {

    void onRequestIntent(Intent intent) throws RemoteException;

    void onPendingIntent(Intent intent) throws RemoteException;

    void onPermissionResult(int id, boolean result, String message) throws RemoteException;

    void onPermissionStatus(int id, boolean ret, String reason) throws RemoteException;

    void onComplete(int id, int result) throws RemoteException;

    void onStatus(int statusCode) throws RemoteException;

    void onResult(int id, int result) throws RemoteException;

    abstract class Stub extends Binder implements IPermissionRequestListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
