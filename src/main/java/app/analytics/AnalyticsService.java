/*
 * Supplies session, launch and usage counts, locale and device details, and user id and name to
 * AnalyticsDelegate.
 */
package app.analytics;

public interface AnalyticsService {

    int getSessionCount();

    int getLaunchCount();

    int getUsageCount();

    String getLanguage();

    String getRegion();

    String getCountry();

    String getUserId();

    void setUserId(String userId);

    void setUserName(String userName);

    String getAppVersion();

    String getDeviceModel();
}
