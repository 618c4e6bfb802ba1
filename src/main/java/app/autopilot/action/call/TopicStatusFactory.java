/*
 * Builds a query action that returns an account's topic status under CALL_GET_TOPIC_STATUS for the
 * id in EXTRA_KEY_TOPIC_ID. If an AssertionError is raised while the status is looked up, it is
 * caught and its message is returned under AUTOPILOT_ASSERT_ERROR instead. Callers should
 * therefore check that key before reading the status. Null extras give an empty Bundle, and an
 * unknown account gives null.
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
import ad.report.Logger;

/**
 * Returns the status of a topic; assertion failures are returned as a message.
 */
public class TopicStatusFactory extends LazyActionFactory<ActionBase> {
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
            Bundle execute(Bundle bundle) {
                Bundle returnBundle = new Bundle();
                if (null == bundle) {
                    return returnBundle;
                }

                String accountIdString = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdString));
                if (null == userAccount) {
                    return null;
                }

                // Catching AssertionError stops a failed check inside the lookup from escaping
                // execute; other throwables still propagate.
                try {
                    String topicId = bundle.getString("EXTRA_KEY_TOPIC_ID");
                    TopicModule topicModule = userAccount.getModule(TopicModule.class);
                    if (topicModule != null) {
                        returnBundle.putParcelable("CALL_GET_TOPIC_STATUS", topicModule.getTopicStatus(topicId));
                    }
                } catch (AssertionError e) {
                    if (Logger.isDebug()) {
                        // Stack traces are printed only when Logger reports debug mode. The
                        // message is returned either way and may itself be null.
                        e.printStackTrace();
                    }
                    returnBundle.putString("AUTOPILOT_ASSERT_ERROR", e.getMessage());
                }
                return returnBundle;
            }
        };
    }
}
