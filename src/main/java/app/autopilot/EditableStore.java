/*
 * Writable store: edit() returns a chainable editor, and apply() finishes it.
 */
package app.autopilot;

public interface EditableStore {

	interface Editor{
		Editor putString(String value);

		Editor putBoolean(boolean value);

		void apply();
	}

	Editor edit();
}
