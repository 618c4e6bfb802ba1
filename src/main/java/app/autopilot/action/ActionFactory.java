package app.autopilot.action;

import android.content.Context;

import app.autopilot.session.SessionManager;

/**
 * Factory that's responsible for creating action.
 */
public interface ActionFactory<T extends ActionBase> {

	/**
	 * May hand out a cached instance or a new one per call.
	 */
	T get(Context context, SessionManager session);

}
