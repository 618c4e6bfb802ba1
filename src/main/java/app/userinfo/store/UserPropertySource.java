/*
 * Read side of the user property store, as used by CombinedUserInfo.
 */
package app.userinfo.store;

public interface UserPropertySource {

    int getPropertiesVersion();

    String getInstallAppVersion();

    String getAccountId();

    boolean isNewInitialUser(boolean audienceWRUser);

    VersionedUserProperties getCustomUserProperties();


}
