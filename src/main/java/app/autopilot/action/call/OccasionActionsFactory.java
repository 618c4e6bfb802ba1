/*
 * Builds a query action that returns, in a Bundle, the occasion actions that an account's
 * OccasionModule lists for a trigger key and an occasion type. Null extras or a null trigger key
 * give an empty Bundle, while an unknown account gives null, so callers must handle both. The list
 * is stored under CALL_GET_OCCASION_ACTIONS_TEST_NOW only when the module exists.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.core.service.session.module.isolated.occasion.OccasionModule;
import app.autopilot.util.DebugLog;

/**
 * Returns the occasion actions for a trigger key and occasion type.
 */
public class OccasionActionsFactory extends LazyActionFactory<ActionBase> {
    @Override
    public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override
            public int getType() {
                // This action returns 0, like the other actions here whose execute returns a
                // filled Bundle.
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
                if (bundle == null) {
                    return returnBundle;
                }

                String accountIdString = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                // The account is looked up through the sessionManager passed to create, captured
                // by the anonymous class, rather than through getSession().
                final UserAccount userAccount = sessionManager.getAccount(AccountIdFactory.create(accountIdString));
                if (userAccount == null) {
                    return null;
                }

                String triggerKey = bundle.getString("EXTRA_KEY_TRIGGER_KEY");
                if (triggerKey == null) {
                    DebugLog.warn(getContext(), "TriggerKey could not be null.");
                    return returnBundle;
                }
                // getInt yields 0 when the key is absent, so a missing type is queried as type 0.
                int occasionType = bundle.getInt("EXTRA_KEY_OCCASION_TYPE");

                OccasionModule occasionModule = userAccount.getModule(OccasionModule.class);
                if (occasionModule != null) {
                    // The result is copied into a new ArrayList because putParcelableArrayList
                    // accepts only that type. The copy works for any Collection the module
                    // returns.
                    returnBundle.putParcelableArrayList("CALL_GET_OCCASION_ACTIONS_TEST_NOW",
                            new ArrayList<>(occasionModule.getOccasionActions(triggerKey, occasionType)));
                }

                return returnBundle;
            }
        };
    }
}
