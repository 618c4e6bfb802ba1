/*
 * Process-wide holder that forwards calls to whatever AppBridge was set with setDelegate,
 * returning 0 or false, or doing nothing, while none is set.
 */
package app.bridge;

public class AppHelper {

    public AppBridge delegate;

    public static AppHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getAppIcon() {
        if (delegate != null) {
            return delegate.getAppIcon();
        }
        return 0;
    }

    public void setDelegate(AppBridge bridge) {
        delegate = bridge;
    }

    public boolean isReady() {
        if (delegate != null) {
            return delegate.isReady();
        }
        return false;
    }

    public void reportEvent(String id, boolean forAll, String... params) {
        if (delegate != null) {
            delegate.reportEvent(id, forAll, params);
        }
    }

    /**
     * The nested holder makes the JVM create the single instance when getInstance first touches
     * this class.
     */
    public static class InstanceHolder {
        public static final AppHelper INSTANCE = new AppHelper();

        public static AppHelper getInstance() {
            return INSTANCE;
        }
    }
}
