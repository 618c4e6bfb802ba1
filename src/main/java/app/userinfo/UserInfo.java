/*
 * Read-only view of one app user's device, app, session and custom properties, which session code
 * hands out through getUserInfo.
 */
package app.userinfo;

import app.userinfo.store.VersionedUserProperties;

/**
 * 获取 App 终端用户属性
 */

public interface UserInfo {

    int getBuildNumber();

    String getAppId();

    int getEventCount();

    int getSessionCount();

    String getPlatform();

    String getLocale();

    String getInstallAppVersion();

    int getTimezoneOffset();

    String getAppVersion();

    String getAccountId();

    boolean isOptedOut();

    String getDeviceId();

    String getRegion();

    int getNetworkType();

    String getCarrier();

    String getOsName();

    int getScreenDensity();

    String getManufacturer();

    String getModel();

    String getBrand();

    /**
     * audienceWRUser selects which of two separately stored new-user flags is read.
     */
    boolean isNewInitialUser(boolean audienceWRUser);

    String getAdvertisingId();

    String getUserAgent();

    long getFirstOpenTime();

    String getSessionId();

    String getReferrer();

    VersionedUserProperties getCustomUserProperties();

    String getPackageName();
}
