/*
 * Builds an action that hands a duration in milliseconds from the extras to the main account's
 * SessionTracker. It differs from SessionDurationFactory only in calling updateSessionDuration
 * instead of recordSessionDuration. No account id is read, and execute returns null on every path.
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
 * Updates the session duration; 0 when the extras carry none.
 */
public class SessionDurationUpdateFactory extends LazyActionFactory<ActionBase> {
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

                // The duration stays 0 unless the extras exist and hold the key. For example, null
                // extras lead to updateSessionDuration(0).
                long sessionDuration = 0;
                if (bundle != null && bundle.containsKey("EXTRA_KEY_SESSION_DURATION_IN_MILLIS")) {
                    sessionDuration = bundle.getLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS");
                }

                final UserAccount mainAccount = getSession().getMainAccount();
                // A missing SessionTracker ends the call without effect or signal.
                SessionTracker sessionTracker = mainAccount.getModule(SessionTracker.class);
                if (sessionTracker != null) {
                    sessionTracker.updateSessionDuration(sessionDuration);
                }

                return null;
            }
        };
    }
}
