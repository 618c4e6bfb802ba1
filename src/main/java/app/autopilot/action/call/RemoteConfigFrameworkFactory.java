/*
 * Builds an action that acts only when the main account's ForegroundMonitor reports isForeground
 * as false; it then marks the remote config framework as requested through the monitor's editor.
 * Before marking, it checks the main account's audience. If the audience has a non-empty id, it
 * walks every session account and raises error code 1006 on each one whose user info counts as a
 * new initial user. A missing ForegroundMonitor or AudienceSession ends the call early without
 * marking. In the foreground nothing changes, and execute returns null on every path.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.error.ErrorNotifier;
import app.userinfo.UserInfoSession;
import app.autopilot.core.component.audience.AudienceSession;
import app.autopilot.core.service.session.module.shared.foreground.ForegroundMonitor;
import ad.report.Logger;

/**
 * Requests the remote config framework unless the foreground monitor reports it is already done.
 */
public class RemoteConfigFrameworkFactory implements ActionFactory<ActionBase> {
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
                // Logged on every call before any check, so the log also shows calls that later
                // return early.
                Logger.log("Autopilot-Fetch-FRAMEWORK", "CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK GET ");

                UserAccount mainAccount = getSession().getMainAccount();
                ForegroundMonitor foregroundMonitor = mainAccount.getModule(ForegroundMonitor.class);
                if (foregroundMonitor == null) {
                    return null;
                }
                if (!foregroundMonitor.isForeground()) {
                    AudienceSession audienceSession = mainAccount.getModule(AudienceSession.class);
                    if (audienceSession == null) {
                        return null;
                    }
                    // TextUtils.isEmpty treats null and "" alike. An audience without an id
                    // therefore skips the notifications but still reaches the marking below.
                    if (!TextUtils.isEmpty(audienceSession.getAudience().getId())) {
                        notifyFlaggedAccounts();
                    }
                    ForegroundMonitor.RemoteConfigEditor editor = foregroundMonitor.edit();
                    editor.markRequested();
                    editor.apply();
                }

                return null;
            }

            public final void notifyFlaggedAccounts() {
                // Accounts without a UserInfoSession are skipped. ErrorNotifier is looked up only
                // for flagged accounts, and a flagged account without one is passed over silently.
                for (UserAccount account : getSession().getAccounts()) {
                    UserInfoSession userInfoSession = account.getModule(UserInfoSession.class);
                    if (userInfoSession == null) {
                        continue;
                    }
                    if (userInfoSession.getUserInfo().isNewInitialUser(false)) {
                        ErrorNotifier errorNotifier = account.getModule(ErrorNotifier.class);
                        if (errorNotifier != null) {
                            errorNotifier.notifyError(1006);
                        }
                    }
                }
            }
        };
    }
}
