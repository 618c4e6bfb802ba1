/*
 * Maps the fixed user-property keys onto three raw typed getters that a subclass implements over
 * its storage, and fixes the defaults used when a key is absent.
 */
package app.userinfo.store;

import com.google.gson.JsonObject;

public abstract class BaseUserPropertySource implements UserPropertySource {

    public abstract boolean getBooleanValue(String key, boolean defValue);

    public boolean getBooleanProperty(String key) {
        // Absent booleans read as false here, unlike isNewInitialUser, which defaults to true.
        return getBooleanValue(key, false);
    }

    @Override
    public int getPropertiesVersion() {
        // Parses the stored custom-property JSON on each call just to read its version.
        return this.getCustomUserProperties().getVersion();
    }

    public abstract JsonObject toJsonObject();

    public abstract int getIntValue(String key, int defValue);

    public int getIntProperty(String key) {
        return getIntValue(key, 0);
    }

    @Override
    public String getInstallAppVersion() {
        return getStringValue("KEY_INSTALL_APP_VERSION");
    }

    public abstract String getStringValue(String key);

    @Override
    public String getAccountId() {
        return getStringValue("KEY_ACCOUNT_ID");
    }

    public int getStoredVersion() {
        return getIntProperty("KEY_VERSION");
    }

    @Override
    public boolean isNewInitialUser(boolean audienceWRUser) {
        String key;
        if (audienceWRUser) {
            key = "KEY_NEW_INITIAL_USER_OBJECTS";
        } else {
            key = "KEY_NEW_INITIAL_USER";
        }
        // Defaults to true, so a user counts as new until a false flag is stored.
        return getBooleanValue(key, true);
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }

    @Override
    public VersionedUserProperties getCustomUserProperties() {
        String jsonStr = getStringValue("KEY_CUSTOM_USER_PROPERTY");
        // A missing version or property object falls back to 0 and an empty object inside parse.
        return VersionedUserProperties.parse(jsonStr);
    }
}
