/*
 * Builds a query action that returns the main account's session end delay, converted to
 * milliseconds, under EXTRA_GET_SESSION_END_DELAY. The extras are ignored. When RefreshSettings is
 * absent, the returned Bundle is empty rather than null, so callers must check for the key.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.core.service.session.module.shared.refresh.RefreshSettings;

/**
 * Returns the session end delay in milliseconds.
 */
public class SessionEndDelayFactory implements ActionFactory<ActionBase> {

    @Override
    public ActionBase get(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public
            Bundle execute(Bundle bundle) {
                Bundle returnBundle = new Bundle();
                RefreshSettings refreshSettings = sessionManager.getMainAccount().getModule(RefreshSettings.class);
                if (refreshSettings != null) {
                    // The setting is multiplied by 1000, so a value of 30 is returned as 30000.
                    returnBundle.putLong("EXTRA_GET_SESSION_END_DELAY", refreshSettings.getSessionEndDelay() * 1000);
                }
                return returnBundle;
            }
        };
    }
}
