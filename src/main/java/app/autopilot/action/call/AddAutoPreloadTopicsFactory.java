/*
 * Builds an action that adds a list of topic ids to an account's automatic preload set through its
 * TopicModule. As a lazy factory it creates the action once, with the first context and session
 * passed in, and returns that same object on later calls.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.topic.TopicModule;

public class AddAutoPreloadTopicsFactory extends LazyActionFactory<ActionBase> {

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
                if (params != null) {
                    String accountId = params.getString("EXTRA_KEY_ACCOUNT_ID");
                    // An absent account id is still handed to AccountIdFactory; if the lookup
                    // returns null, nothing is changed and the result is null.
                    UserAccount account = getSession().getAccount(AccountIdFactory.create(accountId));
                    if (account == null) {
                        return null;
                    }
                    TopicModule topicModule = account.getModule(TopicModule.class);
                    if (topicModule != null) {
                        // getStringArrayList yields null when the list key is absent, and that
                        // null is passed on unchanged.
                        topicModule.addAutoPreloadTopics(params.getStringArrayList("EXTRA_KEY_TOPIC_ID_LIST"));
                    }
                }
                return null;
            }
        };
    }
}
