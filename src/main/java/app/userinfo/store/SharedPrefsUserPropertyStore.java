/*
 * Keeps user properties in one SharedPreferences file per account and changes them through batched
 * editors. initialize creates the source that reads the file, setCustomUserPropertyMetas indexes
 * property definitions by field, and edit hands out an editor. The editor checks custom-property
 * writes against those metas, queues every change in memory, and on apply writes only keys whose
 * value differs from what is stored. The init marker key, queued by markInitialized, decides
 * isFirstRun.
 */
package app.userinfo.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.autopilot.session.AccountIdFactory;
import app.autopilot.util.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SharedPrefsUserPropertyStore extends UserPropertyStore {

    /**
     * Reader over the same preferences file the editors write; null until initialize runs.
     */
    public SharedPrefsUserPropertySource store;
    /**
     * Shared by reference with every editor, so replacing metas later changes the checks for
     * editors already handed out.
     */
    public Map<String, CustomUserPropertyMeta> metas = new HashMap<>();

    @Override
    public boolean initialize() {
        SharedPreferences prefs = getPreferences(context);
        store = new SharedPrefsUserPropertySource(prefs);
        return true;
    }

    @Override
    public UserPropertyEditor edit() {
        return new SharedPrefsUserPropertyEditor(context, metas, store, getPreferences(context));
    }

    @Override
    public boolean isFirstRun() {
        // True until an applied editor has stored the marker key, whatever value it holds.
        return !getPreferences(context).contains("KEY_ISOLATED_USER_PROPERTY_INITED");
    }

    @Override
    public void setCustomUserPropertyMetas(List<CustomUserPropertyMeta> userPropertiesMeta) {
        // Clearing first drops metas missing from the new list; among metas with the same field,
        // only the last one is kept.
        metas.clear();
        for (CustomUserPropertyMeta meta : userPropertiesMeta) {
            metas.put(meta.getField(), meta);
        }
    }

    @Override
    public SharedPrefsUserPropertySource getSource() {
        return store;
    }

    public SharedPreferences getPreferences(Context context) {
        // e.g. under a non-default factory an account id of 42 gives
        // PREFS_AUTO_PILOT_USER_PROPERTY_42, so each account has its own flags and properties.
        String prefsName = getAccountIdFactory().equals(AccountIdFactory.DEFAULT)
                ? "PREFS_AUTO_PILOT_USER_PROPERTY"
                : "PREFS_AUTO_PILOT_USER_PROPERTY" + "_" + getAccountIdFactory().getAccountId();
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static final class SharedPrefsUserPropertyEditor implements UserPropertyEditor {

        public final Context appContext;
        public final Map<String, CustomUserPropertyMeta> metas;
        public final SharedPrefsUserPropertySource store;
        public final SharedPreferences prefs;
        /**
         * Queued changes keyed by storage key: strings for install version, account id and custom
         * properties, booleans for the flags. Nothing reaches preferences until apply.
         */
        public final HashMap<String, Object> pendingValues;

        public SharedPrefsUserPropertyEditor(Context context, Map<String, CustomUserPropertyMeta> metas, SharedPrefsUserPropertySource store, SharedPreferences prefs) {
            appContext = context.getApplicationContext();
            this.metas = metas;
            this.store = store;
            this.prefs = prefs;
            pendingValues = new HashMap<>();
        }

        @Override
        public UserPropertyEditor markInitialized() {
            pendingValues.put("KEY_ISOLATED_USER_PROPERTY_INITED", true);
            return this;
        }

        public UserPropertyEditor setAccountId(String accountId) {
            pendingValues.put("KEY_ACCOUNT_ID", accountId);
            return this;
        }

        @Override
        public UserPropertyEditor setCustomUserProperties(VersionedUserProperties versionedUserProperties) {
            pendingValues.put("KEY_CUSTOM_USER_PROPERTY", versionedUserProperties.toString());
            return this;
        }

        public UserPropertyEditor setIntProperty(String key, int value) {
            if (isDisabled()) return this;
            CustomUserPropertyMeta meta = metas.get(key);
            if (meta == null) {
                logNotFound(key);
                return this;
            }
            // The int setter only accepts properties whose content type is level, compared
            // ignoring case.
            if (!meta.getContentType().equalsIgnoreCase("level")) {
                logTypeMismatch(key, meta.getContentType(), "level");
                return this;
            }
            VersionedUserProperties instance;
            // Starting from the pending JSON when present lets several setter calls on one editor
            // build on each other instead of each starting from storage.
            if (pendingValues.containsKey("KEY_CUSTOM_USER_PROPERTY")) {
                instance = VersionedUserProperties.parse((String) pendingValues.get("KEY_CUSTOM_USER_PROPERTY"));
            } else {
                instance = store.getCustomUserProperties();
            }
            VersionedUserProperties newProperties = instance.withIntProperty(key, value);
            // equals compares versions only, and withIntProperty returns the same version when the
            // value is unchanged, so an unchanged value queues nothing; e.g. from stored version
            // 4, setting two new values queues version 6.
            if (!newProperties.equals(instance)) {
                pendingValues.put("KEY_CUSTOM_USER_PROPERTY", newProperties.toString());
            }
            return this;
        }


        public UserPropertyEditor setDoubleProperty(String key, double value) {
            if (isDisabled()) return this;
            CustomUserPropertyMeta meta = metas.get(key);
            if (meta == null) {
                logNotFound(key);
                return this;
            }
            if (!meta.getContentType().equalsIgnoreCase("number")) {
                logTypeMismatch(key, meta.getContentType(), "number");
                return this;
            }
            Map<String, String> selectValues = meta.getSelectValues();
            if (selectValues.keySet().size() > 0) {
                // When allowed values exist, the double must match a name in String.valueOf form;
                // e.g. 2.5 checks "2.5" and 2 checks "2.0".
                if (!selectValues.containsKey(String.valueOf(value))) {
                    logInvalidValue(key, String.valueOf(value));
                    return this;
                }
            }
            VersionedUserProperties instance;
            if (pendingValues.containsKey("KEY_CUSTOM_USER_PROPERTY")) {
                instance = VersionedUserProperties.parse((String) pendingValues.get("KEY_CUSTOM_USER_PROPERTY"));
            } else {
                instance = store.getCustomUserProperties();
            }
            VersionedUserProperties newProperties = instance.withDoubleProperty(key, value);
            if (!newProperties.equals(instance)) {
                pendingValues.put("KEY_CUSTOM_USER_PROPERTY", newProperties.toString());
            }
            return this;
        }

        public UserPropertyEditor setStringProperty(String key, String value) {
            if (isDisabled()) return this;
            CustomUserPropertyMeta meta = metas.get(key);
            if (meta == null) {
                logNotFound(key);
                return this;
            }
            if (!meta.getContentType().equalsIgnoreCase("string")) {
                logTypeMismatch(key, meta.getContentType(), "string");
                return this;
            }
            Map<String, String> selectValues = meta.getSelectValues();
            if (selectValues.keySet().size() > 0) {
                // String values must match an allowed name exactly, case included.
                if (!selectValues.containsKey(value)) {
                    logInvalidValue(key, value);
                    return this;
                }
            }
            VersionedUserProperties instance;
            if (pendingValues.containsKey("KEY_CUSTOM_USER_PROPERTY")) {
                instance = VersionedUserProperties.parse((String) pendingValues.get("KEY_CUSTOM_USER_PROPERTY"));
            } else {
                instance = store.getCustomUserProperties();
            }
            VersionedUserProperties newProperties = instance.withStringProperty(key, value);
            if (!newProperties.equals(instance)) {
                pendingValues.put("KEY_CUSTOM_USER_PROPERTY", newProperties.toString());
            }
            return this;
        }

        public UserPropertyEditor setBooleanProperty(String key, boolean value) {
            if (isDisabled()) return this;
            CustomUserPropertyMeta meta = metas.get(key);
            if (meta == null) {
                logNotFound(key);
                return this;
            }
            if (!meta.getContentType().equalsIgnoreCase("boolean")) {
                logTypeMismatch(key, meta.getContentType(), "boolean");
                return this;
            }
            VersionedUserProperties instance;
            if (pendingValues.containsKey("KEY_CUSTOM_USER_PROPERTY")) {
                instance = VersionedUserProperties.parse((String) pendingValues.get("KEY_CUSTOM_USER_PROPERTY"));
            } else {
                instance = store.getCustomUserProperties();
            }
            VersionedUserProperties newProperties = instance.withBooleanProperty(key, value);
            if (!newProperties.equals(instance)) {
                pendingValues.put("KEY_CUSTOM_USER_PROPERTY", newProperties.toString());
            }
            return this;
        }

        public UserPropertyEditor setNewInitialUser(boolean audienceWRUser) {
            String key;
            if (audienceWRUser) {
                key = "KEY_NEW_INITIAL_USER_OBJECTS";
            } else {
                key = "KEY_NEW_INITIAL_USER";
            }
            // Queues false only while the flag has never been stored, so once written it is not
            // changed by this editor.
            if (!isStoredKey(key)) {
                pendingValues.put(key, false);
            }
            return this;
        }

        @Override
        public UserPropertyEditor setInstallAppVersion(String installAppVersion) {
            pendingValues.put("KEY_INSTALL_APP_VERSION", installAppVersion);
            return this;
        }

        public void apply() {
            SharedPreferences.Editor editor = prefs.edit();
            // Each pending value goes through a compare-first put, so values equal to the stored
            // ones cause no write.
            for (String key : pendingValues.keySet()) {
                switch (key) {
                    case "KEY_INSTALL_APP_VERSION":
                    case "KEY_CUSTOM_USER_PROPERTY":
                    case "KEY_ACCOUNT_ID":
                        // The cast relies on these keys holding strings, as the setters above
                        // queue them.
                        putStringIfChanged(editor, key, (String) pendingValues.get(key));
                        break;
                    case "KEY_ISOLATED_USER_PROPERTY_INITED":
                    case "KEY_NEW_INITIAL_USER":
                    case "KEY_NEW_INITIAL_USER_OBJECTS":
                        putBooleanIfChanged(editor, key, (boolean) pendingValues.get(key));
                        break;
                }
            }
            // SharedPreferences apply updates memory at once and writes to disk in the background,
            // reporting no success result.
            editor.apply();
        }

        public final boolean isDisabled() {
            if (metas == null) {
                DebugLog.warn(appContext, "UserPropertyEditor is called setAudienceProperty before setCustomUserPropertyMetas!");
                return true;
            }
            return false;
        }

        public final boolean isStoredKey(String key) {
            return store.hasKey(key);
        }

        public final void logNotFound(String key) {
            DebugLog.error(appContext, "setUserProperty error: user property '" + key + "' is not found.");
        }

        public final void logInvalidValue(String key, String value) {
            DebugLog.error(appContext, "setUserProperty error: value '" + value + "' is not found in user property '" + key + "'.");
        }

        public final void logTypeMismatch(String key, String actualType, String typeName) {
            DebugLog.error(appContext, "setUserProperty error: set user property '" + key + "' with a value of type " + typeName + ", but the type of the user property is " + actualType + ".");
        }

        public final boolean putStringIfChanged(SharedPreferences.Editor editor, String key, String newValue) {
            // An absent key is always written, even when the new value equals the getter default;
            // e.g. an empty account id is stored rather than skipped.
            if (isStoredKey(key)) {
                String oldValue = store.getStringValue(key);
                if (TextUtils.equals(newValue, oldValue)) {
                    return false;
                }
            }
            editor.putString(key, newValue);
            return true;
        }

        public final boolean putBooleanIfChanged(SharedPreferences.Editor editor, String key, boolean newValue) {
            // The old value is read only when the key is stored, so the false default of
            // getBooleanProperty never suppresses a first write of false.
            if (isStoredKey(key)) {
                boolean oldValue = store.getBooleanProperty(key);
                if (oldValue == newValue) {
                    return false;
                }
            }
            editor.putBoolean(key, newValue);
            return true;
        }
    }
}
