/*
 * Callbacks the host app implements for readiness, its icon resource and event reporting.
 */
package app.bridge;

public interface AppBridge {
    boolean isReady();
    int  getAppIcon();
    void reportEvent(String id, boolean forAll, String... params);
}
