/*
 * Static pass-through to one AnalyticsService held in a public field; while no service is set,
 * every getter falls back to 0 for counts or "error" for strings, and the setters do nothing.
 */
package app.analytics;

public class AnalyticsDelegate {
    /**
     * Replaced by each setDelegate call; passing null restores the fallback values.
     */
    public static AnalyticsService delegate;

    public static void setDelegate(AnalyticsService delegate) {
        AnalyticsDelegate.delegate = delegate;
    }

    public static int getSessionCount() {
        return delegate == null ? 0 : delegate.getSessionCount();
    }

    public static int getLaunchCount() {
        return delegate == null ? 0 : delegate.getLaunchCount();
    }

    public static String getUserId() {
        // Callers cannot tell the "error" fallback from a service that returns that same text.
        return delegate == null ? "error" : delegate.getUserId();
    }

    public static void setUserId(String userId) {
        if (delegate != null) delegate.setUserId(userId);
    }
    
    public static void setUserName(String userName) {
        if (delegate != null) delegate.setUserName(userName);
    }

    public static String getLanguage() {
        return delegate == null ? "error" : delegate.getLanguage();
    }

    public static String getRegion() {
        return delegate == null ? "error" : delegate.getRegion();
    }

    public static String getAppVersion() {
        return delegate == null ? "error" : delegate.getAppVersion();
    }

    public static String getDeviceModel() {
        return delegate == null ? "error" : delegate.getDeviceModel();
    }

    public static String getCountry() {
        return delegate == null ? "error" : delegate.getCountry();
    }

    public static int getUsageCount() {
        return delegate == null ? 0 : delegate.getUsageCount();
    }
}
