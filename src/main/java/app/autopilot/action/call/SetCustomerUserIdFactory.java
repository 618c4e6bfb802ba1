/*
 * Gives a new CustomerIdAction on every get, so the user property edit call name gets the same
 * behavior as this one.
 */
package app.autopilot.action.call;

import android.content.Context;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.SessionManager;

public class SetCustomerUserIdFactory implements ActionFactory<ActionBase> {

	@Override
	public ActionBase get(Context context, SessionManager session) {
		return new CustomerIdAction(context, session);
	}
}
