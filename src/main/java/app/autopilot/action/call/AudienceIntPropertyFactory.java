/*
 * Builds an action that writes one integer audience property for the account named in the
 * parameters, through a new editor on that account's UserInfoSession. Null parameters, an unknown
 * account or an account without that module all lead to a null result with nothing written, and
 * success returns null too.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.userinfo.UserInfoSession;

public class AudienceIntPropertyFactory implements ActionFactory<ActionBase> {

    @Override
    public ActionBase get(Context context, SessionManager session) {
        return new ActionBase(context, session) {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public Bundle execute(Bundle params) {
                if (params != null) {
                    String accountId = params.getString("EXTRA_KEY_ACCOUNT_ID");
                    // Uses the session field directly. It holds the same object getSession
                    // returns, so the lookup matches the sibling actions.
                    UserAccount account = session.getAccount(AccountIdFactory.create(accountId));
                    if (account == null) {
                        return null;
                    }
                    // A missing name key gives a null name, which is still passed to the editor.
                    String key = params.getString("EXTRA_KEY_PROPERTY_NAME");
                    // A missing value reads as 0 through Bundle.getInt.
                    int value = params.getInt("EXTRA_KEY_PROPERTY_VALUE");
                    UserInfoSession info = account.getModule(UserInfoSession.class);
                    if (info != null) {
                        UserInfoSession.SessionEditor editor = info.newEditor();
                        editor.setIntProperty(key, value);
                        editor.apply();
                    }
                }
                return null;
            }
        };
    }
}
