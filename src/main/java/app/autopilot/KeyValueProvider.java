/*
 * Contract that returns a key-value store by name; AccountErrors extends it.
 */
package app.autopilot;

public interface KeyValueProvider {
	KeyValueStore getStore(String name);
}
