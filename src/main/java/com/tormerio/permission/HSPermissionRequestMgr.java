/*
 * Brokers permission requests to a bound permission service and relays the service's events to a
 * caller's RequestCallback through a Handler. Each request method claims the shared pending flag
 * with a fresh key object through acquire, binds through PermissionConnector, and on connection
 * hands the service a listener stub whose events are posted to the handler. Final events (result,
 * completion, a remote exception, a bind failure, and for single requests the request intent) pass
 * through finish, so only the first one for the owning request reaches the callback, and each of
 * them unbinds the request's token. Intermediate events are forwarded while pending is set.
 * releaseService clears the flag and asks the service to cancel, and isGranted runs a one-off
 * check over its own bind.
 */
package com.tormerio.permission;

import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import permission.core.client.PermissionConnector;
import permission.core.client.PermissionNavigator;
import com.superapps.util.PermissionUtils;
import permission.core.client.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HSPermissionRequestMgr {

    /**
     * Shared instance; the pending and owner gate holds across callers only when they all go
     * through this one object, since both fields belong to the instance.
     */
    public static final HSPermissionRequestMgr INSTANCE = new HSPermissionRequestMgr();

    /**
     * True from the moment a request is accepted until it reaches its first final event, is
     * released, or its bind fails. Final events clear it through finish, only for the request that
     * set it, so only one of them ever reaches the callback.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Replaced at the start of each request method, so posts from an earlier request's listener go
     * to whichever handler the latest call created.
     */
    public Handler handler;

    /** The request that last set `pending`. Final events of any other request leave the flag alone. */
    private Object owner;

    /**
     * Claims the gate: the compare-and-set from false to true succeeds while the flag is clear,
     * and the winner records its key as owner. Synchronized with finish so owner and the flag
     * change together. Example: two calls in a row, the first returns true and sets owner to its
     * key; the second sees pending true and returns false, leaving owner unchanged.
     */
    private synchronized boolean acquire(Object requestKey) {
        if (!pending.compareAndSet(false, true)) {
            return false;
        }
        owner = requestKey;
        return true;
    }

    /**
     * Succeeds once per accepted request: the key must be the recorded owner by reference and the
     * flag must still be set. Example: request A acquired; A's onResult calls finish(A), which
     * returns true and clears the flag; a later onComplete for A calls finish(A), the
     * compare-and-set fails, and no second final callback is posted. A key from an older request
     * fails the identity check even while a newer request holds the flag.
     */
    private synchronized boolean finish(Object requestKey) {
        return owner == requestKey && pending.compareAndSet(true, false);
    }

    /**
     * Returns the same object as INSTANCE.
     */
    public static HSPermissionRequestMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when a request was pending and is now released, false when nothing was pending.
     * Clearing the flag first makes the running request's later final events fail finish, and its
     * intermediate events are dropped while the flag stays clear. Owner is left as it was. A
     * separate bind is opened only to send cancelRequest to the service.
     */
    public boolean releaseService() {
        if (pending.compareAndSet(true, false)) {
            // This bind uses an anonymous callback without a token and unbinds by passing the
            // callback itself.
            PermissionConnector.getInstance().bindService(new PermissionConnector.ServiceCallback() {
                @Override
                public void onServiceConnected(IPermissionService aidl) {
                    try {
                        // A failed remote cancel is only printed; the flag was already cleared, so
                        // the return value does not depend on it.
                        aidl.cancelRequest();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    PermissionConnector.getInstance().unbind(this);
                }

                @Override
                public void onBindFailed() {
                    // No cancel is sent when the bind fails, but the same callback is still
                    // unbound as on success.
                    PermissionConnector.getInstance().unbind(this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the service for one permission through requestPermission. When another request holds
     * the gate, the callback gets onResult(0, 1) on the new handler and nothing is bound; the 1
     * matches the one-element list built below. Once the request is accepted, the request intent,
     * completion, result, a remote exception or a bind failure ends it. Pending-guarded events
     * arriving before that are forwarded as they come.
     */
    public void requestSinglePermission(String permission, RequestCallback callback) {
        // Created before the gate check so the rejection path also has a handler to post on.
        handler = PermissionUtils.createHandler(null);
        // A fresh identity object per call; finish compares by reference, so events from an older
        // request cannot clear a newer one's flag.
        final Object requestKey = new Object();
        if (!acquire(requestKey)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(0, 1);
                    }
                }
            });
            return;
        }
        // Wraps the single permission in a one-element list for the service's list-based call.
        final List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        // The token is attached to the callback before binding, and each exit of this request
        // unbinds by token.getId().
        final PermissionConnector.ConnectionToken token = new PermissionConnector.ConnectionToken();
        PermissionConnector connector = PermissionConnector.getInstance();
        PermissionConnector.ServiceCallback serviceCallback = new PermissionConnector.ServiceCallback() {
            @Override
            public void onServiceConnected(IPermissionService aidl) {
                // The flag can be cleared between acquire and connection, for instance by
                // releaseService; then no request is sent, the caller gets onResult(0, 1), and the
                // unbind runs on the handler after that callback.
                if (!pending.get()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, 1);
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                    return;
                }
                try {
                    // Listener methods run on whatever thread the service calls back on, so each
                    // one hands its callback work to the handler with post.
                    aidl.requestPermission(permissions, new IPermissionRequestListener.Stub() {
                        @Override
                        public void onRequestIntent(final Intent intent) throws RemoteException {
                            // For single requests the request intent is a final event, unlike
                            // requestPermissions, where it is only forwarded and the request stays
                            // open.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onRequestIntent(intent);
                                        }
                                    }
                                });
                            }
                            // Unbinds even when finish returned false, because the connection was
                            // opened for this request whichever event ended it.
                            PermissionConnector.getInstance().unbind(token.getId());
                        }

                        @Override
                        public void onPendingIntent(final Intent intent) throws RemoteException {
                            // Intermediate event: forwarded while any request holds the flag,
                            // without clearing it.
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPendingIntent(intent);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionResult(final int id, final boolean result, final String message) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPermissionResult(id, result, message);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionStatus(int id, boolean ret, String reason) throws RemoteException {
                            // Status updates are not forwarded for single requests.
                        }

                        @Override
                        public void onComplete(int id, int result) throws RemoteException {
                            // Completion is final: only the first of completion, result, request
                            // intent, exception or bind failure passes finish. Unbind runs whether
                            // or not finish succeeded.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }

                        @Override
                        public void onStatus(final int statusCode) throws RemoteException {
                            // For statusCode 0 the callback gets onGranted and then onStatus(0);
                            // any other code goes to onStatus alone.
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            if (statusCode == 0) {
                                                callback.onGranted();
                                            }
                                            callback.onStatus(statusCode);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResult(final int id, final int result) throws RemoteException {
                            // A result from the service passes its id and result through
                            // unchanged, while the fallback paths send (0, 1).
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onResult(id, result);
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                } catch (RemoteException e) {
                    // If the remote call throws, the request ends with onResult(0, 1), the same
                    // form as the rejection and bind-failure paths, so the caller still gets one
                    // final callback.
                    if (finish(requestKey)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(0, 1);
                                }
                            }
                        });
                    }
                    PermissionConnector.getInstance().unbind(token.getId());
                }
            }

            @Override
            public void onBindFailed() {
                // Bind failure ends the request through finish, and the unbind by token runs
                // either way.
                if (finish(requestKey)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, 1);
                            }
                        }
                    });
                }
                PermissionConnector.getInstance().unbind(token.getId());
            }
        };
        // The callback is attached to the token before bindService is called; the unbind calls
        // inside the callback use token.getId().
        token.attach(serviceCallback);
        connector.bindService(serviceCallback);
    }

    /**
     * Same flow as requestSinglePermission for a caller-supplied list sent through
     * requestPermissions, with two listener differences: the request intent is forwarded without
     * ending the request, and per-permission status updates are forwarded. Fallback results carry
     * permissions.size() as the second value, e.g. a list of three gives onResult(0, 3) and an
     * empty list gives onResult(0, 0).
     */
    public void requestPermissions(List<String> permissions, RequestCallback callback) {
        handler = PermissionUtils.createHandler(null);
        final Object requestKey = new Object();
        if (!acquire(requestKey)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(0, permissions.size());
                    }
                }
            });
            return;
        }

        final PermissionConnector.ConnectionToken token = new PermissionConnector.ConnectionToken();
        PermissionConnector connector = PermissionConnector.getInstance();
        PermissionConnector.ServiceCallback serviceCallback = new PermissionConnector.ServiceCallback() {
            @Override
            public void onServiceConnected(IPermissionService aidl) {
                // Same late-release check as the single request, except the fallback result
                // carries the list size.
                if (!pending.get()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, permissions.size());
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                    return;
                }
                try {
                    aidl.requestPermissions(permissions, new IPermissionRequestListener.Stub() {
                        @Override
                        public void onRequestIntent(final Intent intent) throws RemoteException {
                            // Here the request intent is intermediate: it is guarded by
                            // pending.get() and the request stays open, so a later result or
                            // completion still ends it.
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onRequestIntent(intent);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPendingIntent(final Intent intent) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPendingIntent(intent);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionResult(final int id, final boolean result, final String message) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPermissionResult(id, result, message);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionStatus(final int id, final boolean ret, final String reason) throws RemoteException {
                            // Unlike the single-permission variants, status updates for each
                            // permission reach onPermissionStatus.
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPermissionStatus(id, ret, reason);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onComplete(int id, int result) throws RemoteException {
                            // Completion ends the request, and finish keeps a later onResult for
                            // the same request from reaching the caller.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }

                        @Override
                        public void onStatus(final int statusCode) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            if (statusCode == 0) {
                                                callback.onGranted();
                                            }
                                            callback.onStatus(statusCode);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResult(final int id, final int result) throws RemoteException {
                            // Final event; only the first final event to pass finish for this key
                            // is posted, and the unbind below runs in every case.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onResult(id, result);
                                        }
                                    }
                                });
                            }

                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                } catch (RemoteException e) {
                    // A remote failure ends the request with the list size as the count, matching
                    // the rejection and bind-failure results.
                    if (finish(requestKey)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(0, permissions.size());
                                }
                            }
                        });
                    }
                    PermissionConnector.getInstance().unbind(token.getId());
                }
            }

            @Override
            public void onBindFailed() {
                // Bind failure ends the request through finish with onResult(0,
                // permissions.size()); the unbind by token runs either way.
                if (finish(requestKey)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, permissions.size());
                            }
                        }
                    });
                }
                PermissionConnector.getInstance().unbind(token.getId());
            }
        };
        token.attach(serviceCallback);
        connector.bindService(serviceCallback);
    }

    /**
     * Identical to requestSinglePermission except the service is asked through
     * requestPermissionCompat; the request intent, completion, result, exception and bind failure
     * each end the request, and fallbacks report onResult(0, 1).
     */
    public void requestSinglePermissionCompat(String permission, RequestCallback callback) {
        handler = PermissionUtils.createHandler(null);
        final Object requestKey = new Object();
        if (!acquire(requestKey)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(0, 1);
                    }
                }
            });
            return;
        }
        final List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        final PermissionConnector.ConnectionToken token = new PermissionConnector.ConnectionToken();
        PermissionConnector connector = PermissionConnector.getInstance();
        PermissionConnector.ServiceCallback serviceCallback = new PermissionConnector.ServiceCallback() {
            @Override
            public void onServiceConnected(IPermissionService aidl) {
                if (!pending.get()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, 1);
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                    return;
                }
                try {
                    aidl.requestPermissionCompat(permissions, new IPermissionRequestListener.Stub() {
                        @Override
                        public void onRequestIntent(final Intent intent) throws RemoteException {
                            // As in requestSinglePermission, the request intent is final here, and
                            // the connection is unbound even when finish fails.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onRequestIntent(intent);
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }

                        @Override
                        public void onPendingIntent(final Intent intent) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPendingIntent(intent);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionResult(final int id, final boolean result, final String message) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onPermissionResult(id, result, message);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPermissionStatus(int id, boolean ret, String reason) throws RemoteException {
                            // Status updates are not forwarded for single requests.
                        }

                        @Override
                        public void onComplete(int id, int result) throws RemoteException {
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }

                        @Override
                        public void onStatus(final int statusCode) throws RemoteException {
                            if (pending.get()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            if (statusCode == 0) {
                                                callback.onGranted();
                                            }
                                            callback.onStatus(statusCode);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResult(final int id, final int result) throws RemoteException {
                            // Final event passed through unchanged when it is the first for this
                            // request.
                            if (finish(requestKey)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onResult(id, result);
                                        }
                                    }
                                });
                            }
                            PermissionConnector.getInstance().unbind(token.getId());
                        }
                    });
                } catch (RemoteException e) {
                    if (finish(requestKey)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(0, 1);
                                }
                            }
                        });
                    }
                    PermissionConnector.getInstance().unbind(token.getId());
                }
            }

            @Override
            public void onBindFailed() {
                if (finish(requestKey)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0, 1);
                            }
                        }
                    });
                }
                PermissionConnector.getInstance().unbind(token.getId());
            }
        };
        token.attach(serviceCallback);
        connector.bindService(serviceCallback);
    }

    /**
     * Passes the four fields of params to PermissionNavigator.openPermissionPage without binding
     * or touching the pending gate; params must be non-null because its fields are read directly.
     */
    public void dispatchParams(RequestParams params) {
        PermissionNavigator.openPermissionPage(params.packageName, params.permissionName, params.title, params.message);
    }

    /**
     * Checks one permission state by request code over its own bind, independent of the pending
     * gate. A RemoteException leaves result false, so the caller gets onFailure, and a bind
     * failure also gives onFailure. The connected path unbinds before the callback runs, while the
     * failure path unbinds after it.
     */
    public void isGranted(final int requestCode, final PermissionCallback callback) {
        PermissionConnector.getInstance().bindService(new PermissionConnector.ServiceCallback() {
            @Override
            public void onServiceConnected(IPermissionService aidl) {
                boolean result = false;
                try {
                    result = aidl.checkPermission(requestCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Unbinds by passing this callback rather than a token id, as releaseService does.
                PermissionConnector.getInstance().unbind(this);

                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onBindFailed() {
                if (callback != null) {
                    callback.onFailure();
                }
                PermissionConnector.getInstance().unbind(this);
            }
        });
    }


    /**
     * Mutable holder for the arguments of dispatchParams; set assigns all four fields at once.
     */
    public static class RequestParams {
        public String packageName;
        public String permissionName;
        public String title;
        public String message;

        public void set(String packageName, String permissionName, String title, String message) {
            this.packageName = packageName;
            this.permissionName = permissionName;
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Outcome of isGranted: onSuccess when the service's check returns true, and onFailure
     * otherwise, including after a bind failure or a remote error.
     */
    public interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

}
