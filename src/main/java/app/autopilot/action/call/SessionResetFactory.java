/*
 * Builds an action that resets the main account's SessionTracker session. The extras are never
 * read, so any Bundle, including null, has the same effect. execute returns null whether or not a
 * tracker exists.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.tracking.SessionTracker;

/**
 * Resets the session tracking.
 */
public class SessionResetFactory extends LazyActionFactory<ActionBase> {
    @Override
    public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public
            Bundle execute(Bundle bundle) {

                // Always the main account: no EXTRA_KEY_ACCOUNT_ID is consulted to pick another.
                final UserAccount mainAccount = getSession().getMainAccount();
                SessionTracker sessionTracker = mainAccount.getModule(SessionTracker.class);
                if (sessionTracker != null) {
                    sessionTracker.resetSession();
                }

                return null;
            }
        };
    }
}
