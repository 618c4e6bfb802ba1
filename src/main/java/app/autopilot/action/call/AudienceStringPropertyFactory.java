/*
 * Builds an action that sets one string audience property on the account named in the parameters,
 * via an editor from its UserInfoSession that is applied straight away. The action never returns a
 * result bundle.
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

public class AudienceStringPropertyFactory implements ActionFactory<ActionBase> {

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
                    // The id may be null when the key is absent. The account lookup decides, and a
                    // null account ends the call without edits.
                    UserAccount account = getSession().getAccount(AccountIdFactory.create(accountId));
                    if (account == null) {
                        return null;
                    }
                    String key = params.getString("EXTRA_KEY_PROPERTY_NAME");
                    // Bundle.getString returns null for a missing key, so both name and value can
                    // reach the editor as null.
                    String value = params.getString("EXTRA_KEY_PROPERTY_VALUE");
                    UserInfoSession info = account.getModule(UserInfoSession.class);
                    if (info != null) {
                        UserInfoSession.SessionEditor editor = info.newEditor();
                        editor.setStringProperty(key, value);
                        editor.apply();
                    }
                }
                return null;
            }
        };
    }
}
