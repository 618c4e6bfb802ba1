/*
 * Builds an action that starts a session on the main account's SessionTracker, ignoring its
 * parameters and always returning null. As a lazy factory it builds that action once and reuses
 * it, keeping the first context and session passed in.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.tracking.SessionTracker;

public class SessionStartFactory extends LazyActionFactory<ActionBase> {

    @Override
    public ActionBase create(Context context, SessionManager session) {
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
                SessionTracker tracker = getSession().getMainAccount().getModule(SessionTracker.class);
                // A main account without a tracker is skipped without any error.
                if (tracker != null) {
                    tracker.startSession();
                }

                return null;
            }
        };
    }
}
