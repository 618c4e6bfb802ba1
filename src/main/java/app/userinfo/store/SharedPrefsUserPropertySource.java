/*
 * Reads user properties from one SharedPreferences file, supplying the typed raw getters that
 * BaseUserPropertySource builds on, plus hasKey so the editor can tell a stored value from a
 * default.
 */
package app.userinfo.store;

import android.content.SharedPreferences;

import app.autopilot.core.JsonHelper;

import com.google.gson.JsonObject;

public final class SharedPrefsUserPropertySource extends BaseUserPropertySource {

    public final SharedPreferences prefs;

    public SharedPrefsUserPropertySource(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    @Override
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // Snapshot of the fixed keys for toString; new-user flags show their defaulted values even
        // when not stored.
        JsonHelper.putInt(jsonObject, "KEY_VERSION", getStoredVersion());
        JsonHelper.putString(jsonObject, "KEY_CUSTOM_USER_PROPERTY", getStringValue("KEY_CUSTOM_USER_PROPERTY"));
        JsonHelper.putBoolean(jsonObject, "KEY_NEW_INITIAL_USER", isNewInitialUser(false));
        JsonHelper.putBoolean(jsonObject, "KEY_NEW_INITIAL_USER_OBJECTS", isNewInitialUser(true));
        JsonHelper.putString(jsonObject, "KEY_INSTALL_APP_VERSION", getInstallAppVersion());
        JsonHelper.putString(jsonObject, "KEY_ACCOUNT_ID", getAccountId());
        return jsonObject;
    }

    @Override
    public int getIntValue(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    @Override
    public String getStringValue(String key) {
        // Absent strings read as an empty string rather than null.
        return getPrefs().getString(key, "");
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Needed because the getters return defaults for absent keys, which cannot otherwise be told
     * apart from stored values.
     */
    public boolean hasKey(String key) {
        return getPrefs().contains(key);
    }
}
