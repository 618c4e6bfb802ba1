package app.autopilot.session;

import android.text.TextUtils;

/**
 * The id of an autopilot account; an empty id names the default (main) account.
 */
public final class AccountIdFactory {
    public static final AccountIdFactory DEFAULT = new AccountIdFactory("");

    private final String accountId;

    private AccountIdFactory(String accountId) {
        this.accountId = accountId;
    }

    public static AccountIdFactory create(String accountId) {
        return TextUtils.isEmpty(accountId) ? DEFAULT : new AccountIdFactory(accountId);
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountIdFactory && accountId.equals(((AccountIdFactory) o).accountId);
    }

    @Override
    public int hashCode() {
        return accountId.hashCode();
    }
}
