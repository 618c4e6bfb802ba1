/*
 * Contract for a user property store: edit returns a batched editor whose setters queue changes
 * until apply, isFirstRun reports whether initialization data has been saved, and getSource gives
 * the read side.
 */
package app.userinfo.store;

import app.autopilot.core.component.BaseManager;

import java.util.List;

public abstract class UserPropertyStore extends BaseManager {

    public abstract UserPropertyStore.UserPropertyEditor edit();

    public abstract boolean isFirstRun();

    /**
     * Must be called before setting typed custom properties, since editors look up each key's meta
     * by field.
     */
    public abstract void setCustomUserPropertyMetas(List<CustomUserPropertyMeta> userPropertiesMeta);

    public abstract UserPropertySource getSource();

    public interface UserPropertyEditor {

        UserPropertyEditor markInitialized();

        UserPropertyEditor setAccountId(String accountId);

        UserPropertyEditor setCustomUserProperties(VersionedUserProperties versionedUserProperties);

        UserPropertyEditor setIntProperty(String key, int value);

        UserPropertyEditor setDoubleProperty(String key, double value);

        UserPropertyEditor setStringProperty(String key, String value);

        UserPropertyEditor setBooleanProperty(String key, boolean value);

        UserPropertyEditor setNewInitialUser(boolean audienceWRUser);

        UserPropertyEditor setInstallAppVersion(String installAppVersion);

        void apply();
    }
}
