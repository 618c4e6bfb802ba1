package app.autopilot.session;

import android.content.Context;

import app.autopilot.AccountErrors.AccountErrorCode;
import app.autopilot.error.ErrorNotifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accounts of the autopilot: the main (default) account always, plus the logged-in ones.
 */
public class SessionManager {
    private final Context context;
    private final Map<AccountIdFactory, UserAccount> accounts = new LinkedHashMap<>();

    public SessionManager(Context context) {
        this.context = context;
        accounts.put(AccountIdFactory.DEFAULT, new UserAccount(context, AccountIdFactory.DEFAULT, null));
    }

    /** The account of that id, null when it is not logged in. */
    public synchronized UserAccount getAccount(AccountIdFactory id) {
        return accounts.get(id);
    }

    public synchronized Iterable<UserAccount> getAccounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The main account, which holds the modules all accounts share. */
    public synchronized UserAccount getMainAccount() {
        return accounts.get(AccountIdFactory.DEFAULT);
    }

    public synchronized AccountErrorCode login(AccountIdFactory id) {
        if (id.equals(AccountIdFactory.DEFAULT)) {
            return AccountErrorCode.ACCOUNT_ID_INVALID;
        }
        if (accounts.containsKey(id)) {
            return AccountErrorCode.ACCOUNT_ALREADY_LOGIN;
        }
        UserAccount account = new UserAccount(context, id, getMainAccount());
        accounts.put(id, account);
        // Its config is fetched as the main account's is at the start (AutopilotProvider).
        ErrorNotifier notifier = account.getModule(ErrorNotifier.class);
        if (notifier != null) {
            notifier.notifyError(1001);
        }
        return null;
    }

    public synchronized AccountErrorCode logout(AccountIdFactory id) {
        if (id.equals(AccountIdFactory.DEFAULT)) {
            return AccountErrorCode.ACCOUNT_ID_INVALID;
        }
        return accounts.remove(id) == null ? AccountErrorCode.ACCOUNT_NOT_LOGIN : null;
    }
}
