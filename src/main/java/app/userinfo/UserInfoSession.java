package app.userinfo;

import app.autopilot.core.component.BaseSession;

/**
 * Each newEditor call returns a separate editor with its own pending changes. Those changes are
 * visible through getUserInfo only after apply. Typed property setters log and ignore keys that
 * have no meta, or whose value type or allowed values do not match. Audience id and attributes go
 * to the audience session instead.
 */
public abstract class UserInfoSession extends BaseSession {
    /**
     * Gets an editor for modifying user properties.
     */
    public abstract UserInfoSession.SessionEditor newEditor();

    /**
     * The interface to get app user information
     */
    public abstract UserInfo getUserInfo();

    /**
     * The editor which is used to modify user properties.
     */
    public interface SessionEditor {
        /**
         * Saves the changes.
         */
        void apply();

        /**
         * Sets the audience id.
         *
         * @param id audience id
         */
        SessionEditor setAudienceId(String id);

        /**
         * Sets audience attributes
         *
         * @param audienceJson the audience attributes
         */
        SessionEditor setAudienceAttributes(String audienceJson);

        /**
         * Sets custom Integer property for user
         *
         * @param key   the name of the user property
         * @param value the property value
         */
        SessionEditor setIntProperty(String key, int value);

        /**
         * Sets custom Double property for user
         *
         * @param key   the name of the user property
         * @param value the property value
         */
        SessionEditor setDoubleProperty(String key, double value);

        /**
         * Sets custom string property for user
         *
         * @param key   the name of the user property
         * @param value the property value
         */
        SessionEditor setStringProperty(String key, String value);

        /**
         * Sets custom boolean property for user
         *
         * @param key   the name of the user property
         * @param value the property value
         */
        SessionEditor setBooleanProperty(String key, boolean value);

        /**
         * Marks the user as no longer a new initial user, unless that flag is already stored.
         *
         * @param isNewUser selects which of the two new-user flags is set
         */
        SessionEditor setNewInitialUser(boolean isNewUser);
    }
}
