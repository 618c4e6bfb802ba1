package app.autopilot.action;

import android.content.Context;

import app.autopilot.session.SessionManager;

/**
 * Helper class that will allow to instantiate an action
 * lazily (only when it's needed) instead of doing it eagerly.
 */
public abstract class LazyActionFactory<T extends ActionBase> implements ActionFactory<T> {

	/**
	 * Cached action, written once under the lock. Being volatile lets the unlocked read on the
	 * fast path see a fully built instance.
	 */
	public volatile T instance;

	@Override
	public final T get(Context context, SessionManager session) {
		if (instance != null) {
			return instance;
		}

		// Double-checked locking: create runs at most once per factory, even under concurrent
		// calls.
		synchronized (this) {
			if (instance == null) {
				instance = create(context, session);
			}
		}

		return instance;
	}

	public abstract T create(Context context, SessionManager session);

}
