/*
 * Builds an action that reads an account id and a parcelled OccasionActionImpl from the extras,
 * then does two things for that account in order. First it logs an occasion event, built from the
 * action, through EventModule. Then it hands the same action to OccasionModule. Each module is
 * looked up on its own, so a missing EventModule does not stop the hand-off, and a missing
 * OccasionModule does not stop the logging. A missing action is only reported through DebugLog,
 * and execute returns null on every path.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import net.vallara.autopilot.core.OccasionActionImpl;
import net.vallara.autopilot.AutopilotEvent;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.core.service.session.module.isolated.event.EventModule;
import app.autopilot.core.service.session.module.isolated.occasion.OccasionModule;
import app.autopilot.util.DebugLog;

/**
 * Logs an occasion event for the passed action and hands the action to the occasion module.
 */
public class OccasionActionFactory extends LazyActionFactory<ActionBase> {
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
                if (bundle == null) {
                    return null;
                }

                // Set before any read so that the unparcelling triggered by getString can resolve
                // OccasionActionImpl for EXTRA_KEY_ACTION.
                bundle.setClassLoader(OccasionActionImpl.class.getClassLoader());

                String accountIdStr = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdStr));
                if (userAccount == null) {
                    return null;
                }

                OccasionActionImpl occasionAction = bundle.getParcelable("EXTRA_KEY_ACTION");
                if (occasionAction != null) {
                    EventModule eventModule = userAccount.getModule(EventModule.class);
                    if (eventModule != null) {
                        // The event comes from the action alone through newOccasionEventBuilder;
                        // no other extras feed into it.
                        AutopilotEvent event = AutopilotEvent.newOccasionEventBuilder(occasionAction).build();
                        eventModule.logEvent(event);
                    }
                    OccasionModule occasionModule = userAccount.getModule(OccasionModule.class);
                    if (occasionModule != null) {
                        occasionModule.handleAction(occasionAction);
                    }
                } else {
                    // No exception or result marks this case, so the warning is its only trace.
                    DebugLog.warn(getContext(), "Action should not be null");
                }

                return null;
            }
        };
    }
}
