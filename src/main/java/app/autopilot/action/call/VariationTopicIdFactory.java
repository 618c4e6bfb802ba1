/*
 * Builds a query action that maps a variation name to a topic id through an account's TopicModule
 * and returns it under EXTRA_KEY_TOPIC_ID. Null extras give an empty Bundle, an unknown account
 * gives null, and a missing module gives an empty Bundle.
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
 * Returns the topic id for a variation name.
 */
public class VariationTopicIdFactory extends LazyActionFactory<ActionBase> {
    @Override public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override public int getType() {
                return 0;
            }

            @Override public boolean isSupported() {
                return true;
            }

            @Override public Bundle execute(Bundle bundle) {
                Bundle returnBundle = new Bundle();

                if (bundle == null) return returnBundle;

                String accountIdString = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                // Uses the sessionManager passed to create, captured by the anonymous class,
                // rather than getSession().
                final UserAccount userAccount = sessionManager.getAccount(AccountIdFactory.create(accountIdString));
                if (userAccount == null) {
                    return null;
                }

                String variationName = bundle.getString("EXTRA_KEY_VARIATION_NAME");
                TopicModule topicModule = userAccount.getModule(TopicModule.class);
                if (topicModule != null) {
                    String topicId = topicModule.getTopicId(variationName);
                    // The id is stored even when getTopicId returns null, so the key's presence
                    // alone does not mean a topic was found.
                    returnBundle.putString("EXTRA_KEY_TOPIC_ID", topicId);
                }

                return returnBundle;
            }
        };
    }
}
