/*
 * Builds an action that takes an account id and a parcelled AutopilotEvent from the extras and
 * passes the event to that account's EventModule. execute returns null on every path: when it
 * logs, when no account matches, when no event is present, and when the account has no
 * EventModule. Callers therefore learn nothing from its result.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import net.vallara.autopilot.AutopilotEvent;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.core.service.session.module.isolated.event.EventModule;

/**
 * Logs an event passed in the extras.
 */
public class EventLogFactory extends LazyActionFactory<ActionBase> {
    @Override
    public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override
            public int getType() {
                // This action returns 1, like the other actions here whose execute always returns
                // null; the ones that return a filled Bundle use 0.
                return 1;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public
            Bundle execute(Bundle bundle) {
                if (bundle == null) {
                    return null;
                }
                // This must run before the first read, because the getString below unparcels the
                // whole Bundle. Without AutopilotEvent's class loader, the event under
                // EXTRA_KEY_EVENT could not be rebuilt.
                bundle.setClassLoader(AutopilotEvent.class.getClassLoader());

                String accountIdStr = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdStr));
                if (userAccount == null) {
                    return null;
                }

                AutopilotEvent event = bundle.getParcelable("EXTRA_KEY_EVENT");
                if (event == null) {
                    return null;
                }

                EventModule eventModule = userAccount.getModule(EventModule.class);
                if (eventModule != null) {
                    eventModule.logEvent(event);
                }

                return null;
            }
        };
    }
}
