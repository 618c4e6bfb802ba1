/*
 * Builds an action that logs an account out of the session by the id in the parameters and hands
 * back the resulting account error code name in a bundle. A new action object comes from every
 * get.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.autopilot.AccountErrors.AccountErrorCode;
import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;

public class AccountLogoutFactory implements ActionFactory<ActionBase> {


    @Override
    public ActionBase get(Context context, SessionManager session) {
        return new ActionBase(context, session) {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public Bundle execute(Bundle params) {
                Bundle result = new Bundle();
                String accountId = null;
                if (params != null) {
                    accountId = params.getString("EXTRA_KEY_ACCOUNT_ID");
                }
                // Without a usable id the result is INTERNAL_ERROR, and logout is never reached.
                if (TextUtils.isEmpty(accountId)) {
                    result.putString("EXTRA_KEY_LOGIN_RESULT", AccountErrorCode.INTERNAL_ERROR.name());
                    return result;
                }
                AccountErrorCode loginResult = getSession().logout(AccountIdFactory.create(accountId));
                // The outcome goes under EXTRA_KEY_LOGIN_RESULT, the same key the login action
                // writes, so callers read both results from one key. A null code is stored as
                // null.
                result.putString("EXTRA_KEY_LOGIN_RESULT", loginResult != null ? loginResult.name() : null);
                return result;
            }
        };
    }

}
