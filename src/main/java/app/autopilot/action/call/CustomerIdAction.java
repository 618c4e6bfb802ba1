/*
 * Applies a customer user id and a GDPR consent state from the parameters to the main account's
 * AudienceSession. execute runs the customer id step first and the GDPR step second. Each step
 * acts only when its own key is present, so a bundle may carry either value or both. Either step
 * can notify ErrorNotifier modules across all accounts.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.autopilot.action.ActionBase;
import app.autopilot.core.component.audience.AudienceSession;
import app.autopilot.error.ErrorNotifier;
import ad.report.Logger;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.userinfo.UserInfoSession;

public class CustomerIdAction extends ActionBase {

	public CustomerIdAction(Context context, SessionManager session) {
		super(context, session);
	}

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
		if (params == null) {
			return null;
		}

		AudienceSession audienceSession = getSession().getMainAccount().getModule(AudienceSession.class);
		if (audienceSession == null) {
			return null;
		}

		updateCustomerUserId(params, audienceSession);
		updateGdprState(params, audienceSession);
		return null;
	}

	/**
	 * Sends code 1008 only to accounts whose UserInfoSession reports isNewInitialUser(false);
	 * accounts missing either module are skipped.
	 */
	public final void notifyRtotDisabled() {
		for (UserAccount account : getSession().getAccounts()) {
			UserInfoSession info = account.getModule(UserInfoSession.class);
			if (info == null || !info.getUserInfo().isNewInitialUser(false)) {
				continue;
			}

			ErrorNotifier notifier = account.getModule(ErrorNotifier.class);
			if (notifier == null) {
				continue;
			}
			notifier.notifyError(1008);
		}
	}

	public final void updateCustomerUserId(Bundle params, AudienceSession customerSession) {
		if (!params.containsKey("EXTRA_KEY_CUSTOMER_USERID_VALUE")) {
			return;
		}
		// The previous id is read before the edit so that the check below can compare the old and
		// new values.
		String prevCustomerUserId = customerSession.getAudienceInfo().getCustomerUserId();
		String customerUserId = params.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE");
		AudienceSession.AudienceEditor editor = customerSession.newEditor();
		editor.setCustomerUserId(customerUserId);
		editor.apply();

		// The first non-empty customer user id is announced to every account
		if (TextUtils.isEmpty(prevCustomerUserId) && !TextUtils.isEmpty(customerUserId)) {
			// For example, an empty previous id and a new id abc send 1010 to each account with a
			// notifier, while changing abc to xyz sends nothing.
			for (UserAccount account : getSession().getAccounts()) {
				ErrorNotifier notifier = account.getModule(ErrorNotifier.class);
				if (notifier == null) {
					continue;
				}
				notifier.notifyError(1010);
			}
		}
	}

	public final void updateGdprState(Bundle params, AudienceSession audienceSession) {
		if (!params.containsKey("EXTRA_KEY_GDPR_STATE_VALUE")) {
			return;
		}
		boolean isConsentAccepted = params.getBoolean("EXTRA_KEY_GDPR_STATE_VALUE");
		Logger.debug("Autopilot-GDPR", "GDPR new status is :" + isConsentAccepted);

		// Read before the write for the transition check. Old state 2 with consent true notifies,
		// old state 1 with consent true does not, and declining never notifies.
		int oldState = audienceSession.getAudienceInfo().getGdprState();

		AudienceSession.AudienceEditor editor = audienceSession.newEditor();
		// 1 = consent accepted, 2 = consent declined
		editor.setGdprState(isConsentAccepted ? 1 : 2);
		editor.apply();

		if (oldState != 1 && isConsentAccepted) {
			notifyRtotDisabled();
		}
	}
}
