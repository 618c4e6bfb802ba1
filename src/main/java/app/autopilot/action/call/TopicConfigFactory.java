/*
 * Builds a query action that asks an account's TopicModule for the config matching a view id and
 * an origin topic id, and returns it under EXTRA_KEY_TOPIC_CONFIG. Null extras give an empty
 * Bundle, an unknown account gives null, and a missing TopicModule gives an empty Bundle.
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

/**
 * Returns the config of a topic.
 */
public class TopicConfigFactory extends LazyActionFactory<ActionBase> {
    @Override
    public ActionBase create(Context context, SessionManager sessionManager) {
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
            Bundle execute(Bundle extras) {
                Bundle returnBundle = new Bundle();
                if (extras == null) {
                    return returnBundle;
                }

                String accountIdString = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdString));
                if (userAccount == null) {
                    return null;
                }

                // EXTRA_KEY_TOPIC_ID is read as the view id and EXTRA_KEY_OBJECT_ID as the origin
                // topic id. Either is null when absent and is passed on as read.
                String viewId = extras.getString("EXTRA_KEY_TOPIC_ID");
                String originTopicId = extras.getString("EXTRA_KEY_OBJECT_ID");
                TopicModule topicModule = userAccount.getModule(TopicModule.class);
                if (topicModule != null) {
                    // Whatever getTopicConfig returns, null included, is stored, so the presence
                    // of the key does not by itself mean that a config exists.
                    returnBundle.putParcelable("EXTRA_KEY_TOPIC_CONFIG", topicModule.getTopicConfig(viewId, originTopicId));
                }
                return returnBundle;
            }
        };
    }
}
