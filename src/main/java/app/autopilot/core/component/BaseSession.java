package app.autopilot.core.component;

import android.content.Context;

import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.UserAccount;

/**
 * A module of an autopilot account: it reaches the account's other modules as components.
 */
public abstract class BaseSession {
    protected Context context;
    private UserAccount account;

    public final void attach(Context context, UserAccount account) {
        this.context = context;
        this.account = account;
    }

    public <T> T getComponent(Class<T> type) {
        return account.getModule(type);
    }

    public AccountIdFactory getAccountIdFactory() {
        return account.getAccountIdFactory();
    }

    /** The account's own preference file of that name (the main account's has the bare name). */
    protected android.content.SharedPreferences getPreferences(String name) {
        String id = getAccountIdFactory().getAccountId();
        return context.getSharedPreferences(id.isEmpty() ? name : name + "_" + id, Context.MODE_PRIVATE);
    }

    /** False when the module cannot work; the account then has none of it. */
    public abstract boolean initialize();
}
