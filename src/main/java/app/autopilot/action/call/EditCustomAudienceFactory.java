/*
 * Builds an action that applies a batch of custom audience properties to one account and tells
 * that account's ErrorNotifier when the batch changed anything. It snapshots the custom
 * properties, writes all string, boolean, double and integer groups through a single editor,
 * snapshots again and compares the two with equals. A new action object is made on every get.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.error.ErrorNotifier;
import app.autopilot.util.DebugLog;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.userinfo.UserInfoSession;
import app.userinfo.store.VersionedUserProperties;

public class EditCustomAudienceFactory implements ActionFactory<ActionBase> {

	@Override
	public ActionBase get(Context context, SessionManager session) {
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
				if (params == null) {
					return null;
				}
				String accountId = params.getString("EXTRA_KEY_ACCOUNT_ID");
				UserAccount account = session.getAccount(AccountIdFactory.create(accountId));
				if (account == null) {
					return null;
				}
				// Defaults to false, which picks code 1003 below; true picks 1004.
				boolean isNeedToRefreshConfig = params.getBoolean("EXTRA_KEY_IS_NEED_TO_REFRESH_CONFIG", false);
				UserInfoSession info = account.getModule(UserInfoSession.class);
				if (info == null) {
					return null;
				}
				// Both snapshots come from the same getter, so the comparison sees the state just
				// before and just after this call's edits.
				VersionedUserProperties beforeEditProperties = getCurrentProperties(info);
				applyProperties(info, params);
				VersionedUserProperties afterEditProperties = getCurrentProperties(info);

				// Only a real change of the properties triggers a config update
				if (!afterEditProperties.equals(beforeEditProperties)) {
					ErrorNotifier notifier = account.getModule(ErrorNotifier.class);
					if (notifier == null) {
						// If properties changed but the account has no notifier, only a warning is
						// logged, and the edits stay applied.
						DebugLog.warn(getContext(), "ConfigUpdateService not exist!");
						return null;
					}
					notifier.notifyError(isNeedToRefreshConfig ? 1004 : 1003);
				}
				return null;
			}

			public final VersionedUserProperties getCurrentProperties(UserInfoSession info) {
				return info.getUserInfo().getCustomUserProperties();
			}

			// One editor collects every group and is applied once. The groups are set in string,
			// boolean, double, integer order, so for a key present in two groups the later group's
			// setter is called last.
			public final void applyProperties(UserInfoSession info, Bundle params) {
				UserInfoSession.SessionEditor editor = info.newEditor();
				applyStringProperties(editor, params);
				applyBooleanProperties(editor, params);
				applyDoubleProperties(editor, params);
				applyIntProperties(editor, params);
				editor.apply();
			}

			// Every nested group bundle is optional; a missing one is skipped.
			public final void applyStringProperties(UserInfoSession.SessionEditor editor, Bundle params) {
				Bundle stringProperties = params.getBundle("EXTRA_KEY_STRING_PROPERTIES");
				if (stringProperties != null && stringProperties.keySet() != null) {
					for (String key : stringProperties.keySet()) {
						editor.setStringProperty(key, stringProperties.getString(key));
					}
				}
			}

			public final void applyBooleanProperties(UserInfoSession.SessionEditor editor, Bundle params) {
				Bundle booleanProperties = params.getBundle("EXTRA_KEY_BOOLEAN_PROPERTIES");
				if (booleanProperties != null && booleanProperties.keySet() != null) {
					for (String key : booleanProperties.keySet()) {
						editor.setBooleanProperty(key, booleanProperties.getBoolean(key));
					}
				}
			}

			// Values come from getDouble, which yields 0.0 when a key holds another type.
			public final void applyDoubleProperties(UserInfoSession.SessionEditor editor, Bundle params) {
				Bundle doubleProperties = params.getBundle("EXTRA_KEY_DOUBLE_PROPERTIES");
				if (doubleProperties != null && doubleProperties.keySet() != null) {
					for (String key : doubleProperties.keySet()) {
						editor.setDoubleProperty(key, doubleProperties.getDouble(key));
					}
				}
			}

			public final void applyIntProperties(UserInfoSession.SessionEditor editor, Bundle params) {
				// Integer properties are read from the EXTRA_KEY_LEVEL_PROPERTIES bundle; getInt
				// gives 0 for a key whose value is not an int.
				Bundle intProperties = params.getBundle("EXTRA_KEY_LEVEL_PROPERTIES");
				if (intProperties != null && intProperties.keySet() != null) {
					for (String key : intProperties.keySet()) {
						editor.setIntProperty(key, intProperties.getInt(key));
					}
				}
			}
		};
	}

}
