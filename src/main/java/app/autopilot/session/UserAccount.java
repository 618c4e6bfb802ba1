package app.autopilot.session;

import android.content.Context;

import app.autopilot.core.component.BaseSession;
import app.userinfo.AutoPilotUserInfoSession;
import app.userinfo.UserInfoSession;

import app.autopilot.core.component.appversion.AppVersionInfo;
import app.autopilot.core.component.audience.AudienceSession;
import app.autopilot.core.service.session.module.shared.foreground.ForegroundMonitor;
import app.autopilot.core.service.session.module.shared.refresh.RefreshSettings;
import app.autopilot.tracking.SessionTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One account of the autopilot: its modules, each made on first use and kept.
 */
public class UserAccount {
    private final Context context;
    private final AccountIdFactory accountIdFactory;
    private final Map<Class<?>, Object> modules = new HashMap<>();
    /** The main account, whose shared modules every account uses; null for the main one itself. */
    private final UserAccount mainAccount;

    /** The modules all accounts share (the core's "shared" ones): the main account holds them. */
    private static final List<Class<?>> SHARED = Arrays.<Class<?>>asList(AudienceSession.class,
            ForegroundMonitor.class, RefreshSettings.class, SessionTracker.class, AppVersionInfo.class);

    UserAccount(Context context, AccountIdFactory accountIdFactory, UserAccount mainAccount) {
        this.context = context;
        this.accountIdFactory = accountIdFactory;
        this.mainAccount = mainAccount;
    }

    public AccountIdFactory getAccountIdFactory() {
        return accountIdFactory;
    }

    /** The module of that type; null when it cannot start (its initialize fails). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getModule(Class<T> type) {
        if (mainAccount != null && SHARED.contains(type)) {
            return mainAccount.getModule(type);
        }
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
