/*
 * Keeps one shared binding to HSPermissionService and hands its IPermissionService interface to
 * registered listeners. The public register and unregister calls and the ServiceConnection
 * callbacks only post messages to a private HandlerThread. All state changes, bindService and
 * unbindService calls, and listener callbacks then run in queue order on that one thread. A
 * registration while unbound starts a bind, and the binder later arrives as BINDER_RECEIVED and
 * goes to every listener. Removing the last listener queues UNBIND, which a later registration or
 * a freshly received binder can cancel.
 */
package com.tormerio.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.WorkerThread;

import com.tormerio.app.framework.HSApplication;
import ad.report.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BindServiceManager {

    /**
     * Changed only on the work thread, and addListener keeps nulls out of it.
     */
    private final List<ServiceStateListener> listeners = new CopyOnWriteArrayList<>();

    private IPermissionService permissionService;
    private Handler handler;
    /**
     * BINDING marks a bind request in flight, so further registrations in that window are only
     * added to the list and do not call bindService again.
     */
    @BindState
    private volatile int state = BindState.UNBOUND;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The system delivers this on the main thread, so the binder is forwarded as a message
            // and handled in order with queued register and unregister messages.
            handler.sendMessage(handler.obtainMessage(HandlerMessage.BINDER_RECEIVED, iBinder));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // resetConnection then clears the service and tells every listener it is unavailable.
            handler.sendMessage(handler.obtainMessage(HandlerMessage.CONNECTION_DIED));
        }
    };

    // Message codes handled on the work thread
    interface HandlerMessage {
        int REGISTER_LISTENER = 1;
        int UNBIND = 2;
        int BINDER_RECEIVED = 3;
        int CONNECTION_DIED = 4;
        int REMOVE_LISTENER = 5;
    }

    @IntDef(value = {BindState.UNBOUND, BindState.UNBINDING, BindState.BINDING, BindState.BINDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindState {
        int UNBOUND = 0;
        int UNBINDING = 1;
        int BINDING = 2;
        int BINDED = 3;
    }

    public interface ServiceStateListener {

        @WorkerThread
        void onServiceAvailable(IPermissionService service);

        @WorkerThread
        void onServiceUnavailable();

    }

    public static class ListenerHolder {

        private ServiceStateListener listener;

        public ServiceStateListener getListener() {
            return listener;
        }

        public ServiceStateListener setListener(ServiceStateListener listener) {
            this.listener = listener;
            return listener;
        }

    }

    private static class SingletonHolder {
        private static final BindServiceManager instance = new BindServiceManager();
    }

    /**
     * The holder class gives lazy, class-init-guarded creation: the instance and its work thread
     * come into existence on the first getInstance call.
     */
    public static BindServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    private BindServiceManager() {
        HandlerThread handlerThread = new HandlerThread("BindService Work Thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HandlerMessage.REGISTER_LISTENER:
                        registerListener((ServiceStateListener) msg.obj);
                        break;
                    case HandlerMessage.UNBIND:
                        unbindService2();
                        break;
                    case HandlerMessage.BINDER_RECEIVED:
                        onBinderReceived((IBinder) msg.obj);
                        break;
                    case HandlerMessage.CONNECTION_DIED:
                        resetConnection();
                        break;
                    case HandlerMessage.REMOVE_LISTENER:
                        removeListener((ServiceStateListener) msg.obj);
                        break;
                }
                // Returns true for every code, including unknown ones, so the Handler's own
                // handleMessage never runs.
                return true;
            }
        });
    }

    @WorkerThread
    private void onBinderReceived(IBinder iBinder) {
        try {
            // Any exception while wrapping or notifying is treated like a lost connection: state
            // goes back to UNBOUND and listeners hear onServiceUnavailable.
            onServiceReady(IPermissionService.Stub.asInterface(iBinder));
        } catch (Exception e) {
            e.printStackTrace();
            resetConnection();
        }
    }

    @WorkerThread
    private void onServiceReady(IPermissionService service) {
        permissionService = service;
        state = BindState.BINDED;
        for (ServiceStateListener listener : listeners) {
            if (listener != null) {
                listener.onServiceAvailable(service);
            }
        }
        // An UNBIND queued before the binder arrived is dropped here, so the new binding is kept.
        handler.removeMessages(HandlerMessage.UNBIND);
    }

    @WorkerThread
    private void unbindService2() {
        // Only a bound connection is unbound; while BINDING or UNBOUND the message is simply
        // dropped.
        if (state != BindState.BINDED) {
            return;
        }
        // A registration queued behind this UNBIND keeps the binding alive.
        if (handler.hasMessages(HandlerMessage.REGISTER_LISTENER)) {
            return;
        }
        permissionService = null;
        state = BindState.UNBINDING;
        HSApplication.getContext().unbindService(serviceConnection);
        // unbindService does not cause onServiceDisconnected, so listeners are notified directly,
        // and UNBINDING lasts only until this call sets UNBOUND.
        resetConnection();
    }

    @WorkerThread
    private void resetConnection() {
        permissionService = null;
        state = BindState.UNBOUND;
        for (ServiceStateListener listener : listeners) {
            if (listener != null) {
                listener.onServiceUnavailable();
            }
        }
    }

    @WorkerThread
    private void registerListener(ServiceStateListener listener) {
        addListener(listener);

        // Example: the first register sees UNBOUND, sets BINDING and binds; a second one before
        // the binder arrives sees BINDING and is only added, and both get onServiceAvailable from
        // onServiceReady. A register while BINDED is answered at once and cancels any pending
        // UNBIND.
        if (state == BindState.BINDED) {
            if (listener != null) {
                listener.onServiceAvailable(permissionService);
            }
            handler.removeMessages(HandlerMessage.UNBIND);
        } else if (state != BindState.BINDING) {
            state = BindState.BINDING;
            Intent intent = new Intent(HSApplication.getContext(), HSPermissionService.class);
            HSApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @WorkerThread
    private void addListener(ServiceStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @WorkerThread
    private void removeListener(ServiceStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            // UNBIND is posted instead of run directly, and unbindService2 checks again for queued
            // registrations when it runs.
            if (listeners.size() == 0 && !handler.hasMessages(HandlerMessage.REGISTER_LISTENER)) {
                handler.sendEmptyMessage(HandlerMessage.UNBIND);
            }
        }
    }

    /**
     * synchronized covers only the posting; the listener is added and called later, on the work
     * thread.
     */
    public synchronized void register(ServiceStateListener listener) {
        handler.sendMessage(handler.obtainMessage(HandlerMessage.REGISTER_LISTENER, listener));
    }

    public synchronized void unregister(ServiceStateListener listener) {
        Logger.debug(PermissionListenerOwner.class.getSimpleName(), "remove listener inner");
        handler.sendMessage(handler.obtainMessage(HandlerMessage.REMOVE_LISTENER, listener));
    }

}
