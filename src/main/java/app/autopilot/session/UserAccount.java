package app.autopilot.session;

import android.content.Context;

import app.autopilot.core.component.BaseSession;
import app.userinfo.AutoPilotUserInfoSession;
import app.userinfo.UserInfoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * One account of the autopilot: its modules, each made on first use and kept.
 */
public class UserAccount {
    private final Context context;
    private final AccountIdFactory accountIdFactory;
    private final Map<Class<?>, Object> modules = new HashMap<>();

    UserAccount(Context context, AccountIdFactory accountIdFactory) {
        this.context = context;
        this.accountIdFactory = accountIdFactory;
    }

    public AccountIdFactory getAccountIdFactory() {
        return accountIdFactory;
    }

    /** The module of that type; null when it cannot start (its initialize fails). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getModule(Class<T> type) {
        if (modules.containsKey(type)) {
            return (T) modules.get(type);
        }
        BaseSession module;
        try {
            Class<?> impl = type == UserInfoSession.class ? AutoPilotUserInfoSession.class : type;
            module = (BaseSession) impl.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no autopilot module " + type.getName(), e);
        }
        // Kept before initialize, so modules that need each other find the one being made.
        modules.put(type, module);
        module.attach(context, this);
        if (!module.initialize()) {
            modules.put(type, null);
            return null;
        }
        return (T) module;
    }
}
