/*
 * Builds an action that sets the auto-show flag on the account's RtotModule from the parameters.
 * Every get creates a new action, and execute always returns null.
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

public class RtotAutoShowFactory implements ActionFactory<ActionBase> {

    @Override
    public ActionBase get(Context context, SessionManager session) {
        return new ActionBase(context, session) {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public boolean isSupported() {
                // This action reports itself unsupported, yet execute below still sets the flag
                // when called directly.
                return false;
            }

            @Override
            public Bundle execute(Bundle params) {
                if (params != null) {
                    String accountId = params.getString("EXTRA_KEY_ACCOUNT_ID");
                    // An unknown account returns null before the flag is read.
                    UserAccount account = getSession().getAccount(AccountIdFactory.create(accountId));
                    if (account == null) {
                        return null;
                    }
                    // getBoolean gives false when the key is absent, so a missing flag passes
                    // false to setAutoShow.
                    boolean isRtotAutoShow = params.getBoolean("EXTRA_KEY_RTOT_IS_AUTO_SHOW");
                    RtotModule rtot = account.getModule(RtotModule.class);
                    if (rtot != null) {
                        rtot.setAutoShow(isRtotAutoShow);
                    }
                }
                return null;
            }
        };
    }
}
