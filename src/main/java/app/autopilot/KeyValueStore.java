/*
 * Key-value store with typed getters that take fallback defaults, plus file-source lookup and key
 * removal.
 */
package app.autopilot;

public interface KeyValueStore {

	interface BatchWriter{
		void commit();

		void apply();
	}

	String getString(String key, String defaultValue);

	boolean getBoolean(String key, boolean defaultValue);

	double getDouble(String key, double defaultValue);

	FileSource getFileSource(String key);

	void removeKey(String key);
}
