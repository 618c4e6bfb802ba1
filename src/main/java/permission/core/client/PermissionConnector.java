package permission.core.client;

import com.tormerio.permission.BindServiceManager;
import com.tormerio.permission.IPermissionService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connections to the permission service, on BindServiceManager: each callback is one listener
 * there, and the service stays bound while any callback is. A ConnectionToken names a callback by
 * id, so it can be unbound by id.
 */
public class PermissionConnector {

    private static final PermissionConnector INSTANCE = new PermissionConnector();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<ServiceCallback, BindServiceManager.ServiceStateListener> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, ServiceCallback> tokens = new ConcurrentHashMap<>();

    public static PermissionConnector getInstance() {
        return INSTANCE;
    }

    public void bindService(final ServiceCallback callback) {
        BindServiceManager.ServiceStateListener listener = new BindServiceManager.ServiceStateListener() {
            @Override
            public void onServiceAvailable(IPermissionService service) {
                callback.onServiceConnected(service);
            }

            @Override
            public void onServiceUnavailable() {
                callback.onBindFailed();
            }
        };
        BindServiceManager.ServiceStateListener previous = listeners.put(callback, listener);
        BindServiceManager.getInstance().register(listener);
        if (previous != null) {
            BindServiceManager.getInstance().unregister(previous);
        }
    }

    public void unbind(ServiceCallback callback) {
        BindServiceManager.ServiceStateListener listener = listeners.remove(callback);
        if (listener != null) {
            BindServiceManager.getInstance().unregister(listener);
        }
    }

    public void unbind(int id) {
        ServiceCallback callback = tokens.remove(id);
        if (callback != null) {
            unbind(callback);
        }
    }

    public interface ServiceCallback {
        void onServiceConnected(IPermissionService service);

        void onBindFailed();
    }

    public static class ConnectionToken {
        private final int id = NEXT_ID.incrementAndGet();

        public int getId() {
            return id;
        }

        public void attach(ServiceCallback callback) {
            INSTANCE.tokens.put(id, callback);
        }
    }
}
