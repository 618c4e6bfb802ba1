package com.tormerio.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The permission service's interface (what its AIDL file would generate). The service runs in the
 * app's own process, so asInterface hands back the local Stub.
 */
public interface IPermissionService extends IInterface {

    void cancelRequest() throws RemoteException;

    void requestPermission(List<String> permissions, IPermissionRequestListener listener) throws RemoteException;

    void requestPermissions(List<String> permissions, IPermissionRequestListener listener) throws RemoteException;

    void requestPermissionCompat(List<String> permissions, IPermissionRequestListener listener) throws RemoteException;

    boolean checkPermission(int code) throws RemoteException;

    abstract class Stub extends Binder implements IPermissionService {
        private static final String DESCRIPTOR = "com.tormerio.permission.IPermissionService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPermissionService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IPermissionService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
