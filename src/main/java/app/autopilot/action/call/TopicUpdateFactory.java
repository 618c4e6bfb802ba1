/*
 * Builds an action that tells an account's TopicModule to update one topic, named by
 * EXTRA_KEY_TOPIC_ID. Any of three cases ends the call with nothing done: a null Bundle, an
 * account id that resolves to no account, or an account without a TopicModule. execute returns
 * null on every path.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.topic.TopicModule;

/**
 * Updates a single topic.
 * Extra: EXTRA_KEY_ACCOUNT_ID   EXTRA_KEY_TOPIC_ID
 */
public class TopicUpdateFactory implements ActionFactory<ActionBase> {
    @Override
    public ActionBase get(Context context, SessionManager sessionManager) {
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
                String accountIdStr = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdStr));
                if (userAccount == null) {
                    return null;
                }
                TopicModule topicModule = userAccount.getModule(TopicModule.class);
                if (topicModule != null) {
                    // The topic id is read only when the module exists. A missing key passes null
                    // to updateTopic as read.
                    String topicId = bundle.getString("EXTRA_KEY_TOPIC_ID");
                    topicModule.updateTopic(topicId);
                }

                return null;
            }
        };
    }
}
