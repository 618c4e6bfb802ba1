package app.autopilot.core.component;

import android.content.Context;

import app.autopilot.session.AccountIdFactory;

/** A store of one account's data, started with the account's context and id. */
public abstract class BaseManager {
    protected Context context;
    private AccountIdFactory accountIdFactory;

    public AccountIdFactory getAccountIdFactory() {
        return accountIdFactory;
    }

    public boolean init(Context context, AccountIdFactory accountIdFactory) {
        this.context = context;
        this.accountIdFactory = accountIdFactory;
        return initialize();
    }

    public abstract boolean initialize();
}
