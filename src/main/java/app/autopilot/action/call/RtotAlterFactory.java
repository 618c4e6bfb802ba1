/*
 * Builds an action that runs alter on the RtotModule of the account named in the parameters and
 * does nothing when the account or module is absent. Every get creates a new action, and execute
 * always returns null.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.rtot.RtotModule;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;

public class RtotAlterFactory implements ActionFactory<ActionBase> {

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
                // Unlike its siblings, this action does not stop early on null parameters; a null
                // id still goes on to the account lookup.
                String accountId = params != null ? params.getString("EXTRA_KEY_ACCOUNT_ID") : null;
                UserAccount account = getSession().getAccount(AccountIdFactory.create(accountId));
                if (account == null) {
                    return null;
                }
                RtotModule rtot = account.getModule(RtotModule.class);
                if (rtot != null) {
                    rtot.alter();
                }
                return null;
            }
        };
    }

}
