/*
 * Aborts an in-flight request; ApiCall extends it.
 */
package app.network.api.call;

public interface Cancelable {

    void cancel();
}
