/*
 * Callback that a Debouncer calls, passing itself, when its latest deadline has passed.
 */
package ui.status;

public interface Listener {
    void onFired(Debouncer debouncer);
}
