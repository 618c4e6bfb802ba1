/*
 * Builds an action that passes a list of topic ids from the extras to an account's TopicModule
 * through updateTopics. The account comes from EXTRA_KEY_ACCOUNT_ID. A null Bundle, an unknown
 * account or a missing module ends the call with nothing done, and execute returns null on every
 * path.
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
import app.autopilot.topic.TopicModule;

/**
 * Updates a list of topics.
 */
public class TopicIdListFactory extends LazyActionFactory<ActionBase> {
    @Override public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override public int getType() {
                return 1;
            }

            @Override public boolean isSupported() {
                return true;
            }

            @Override public Bundle execute(Bundle bundle) {
                if (bundle == null) {
                    return null;
                }

                String accountIdStr = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdStr));
                if (userAccount == null) {
                    return null;
                }

                TopicModule topicModule = userAccount.getModule(TopicModule.class);
                if (topicModule != null) {
                    // The list is read only once the module exists. getStringArrayList gives null
                    // when the key is absent, and that null reaches updateTopics unchanged.
                    ArrayList<String> topicIdList = bundle.getStringArrayList("EXTRA_KEY_TOPIC_ID_LIST");
                    topicModule.updateTopics(topicIdList);
                }
                return null;
            }
        };
    }
}
