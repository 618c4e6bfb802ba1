/*
 * Reads device identifier properties and a version counter from a SharedPreferences instance and
 * can render all of them as one JSON object. A missing string reads as empty, a missing int as 0
 * and a missing string set as an empty set. The editor in SharedPrefsUserPropertyManager writes
 * these same keys and uses hasKey to tell a missing key from a stored default.
 */
package autopilot.userprops;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sdk.autopilot.core.engine.JsonHelper;
import sdk.autopilot.core.engine.component.module.tracking.userprops.UserPropertySource;

import java.util.HashSet;
import java.util.Set;

public class UserPropertyStore implements UserPropertySource {

    /**
     * Package-private so the editor can switch on these keys; stored data lives under these exact
     * names, so renaming one leaves existing values unread.
     */
    static final String PREF_KEY_VERSION = "KEY_VERSION";
    static final String PREF_KEY_PRIMARY_IMEI = "KEY_PRIMARY_IMEI";
    static final String PREF_KEY_OTHERS_IMEI = "KEY_OTHERS_IMEI";
    static final String PREF_KEY_MAC = "mac";
    static final String PREF_KEY_ANDROID_ID = "KEY_ANDROID_ID";
    static final String PREF_KEY_OAID = "KEY_OAID";

    public final SharedPreferences preferences;

    public UserPropertyStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getPrimaryImei() {
        return getString(PREF_KEY_PRIMARY_IMEI);
    }

    public Set<String> getStringSet(String key) {
        // Returns a new HashSet rather than the set SharedPreferences holds, so callers may modify
        // it without touching stored data.
        return new HashSet<>(getPreferences().getStringSet(key, new HashSet<String>()));
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defVal) {
        return getPreferences().getInt(key, defVal);
    }

    /**
     * Tells a missing key apart from one stored with the default value, which the getters alone
     * cannot do.
     */
    public boolean hasKey(String key) {
        return getPreferences().contains(key);
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return getPreferences().getString(key, "");
    }

    public int getVersion() {
        return getInt(PREF_KEY_VERSION);
    }

    @Override
    public Set<String> getOtherImeis() {
        return getStringSet(PREF_KEY_OTHERS_IMEI);
    }

    @Override
    public String getMacAddress() {
        return getString(PREF_KEY_MAC);
    }

    @Override
    public String getAndroidId() {
        return getString(PREF_KEY_ANDROID_ID);
    }

    @Override
    public String getOaid() {
        return getString(PREF_KEY_OAID);
    }

    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // The JSON keys are the preference key names, and the other-IMEI set becomes a JSON array
        // in the set's iteration order.
        JsonHelper.addInt(jsonObject, PREF_KEY_VERSION, getVersion());
        JsonHelper.addString(jsonObject, PREF_KEY_PRIMARY_IMEI, getPrimaryImei());
        // 这里需要对 otherImei 进行处理
        JsonArray jsonArray = new JsonArray();
        for (String imei : getOtherImeis()) {
            jsonArray.add(imei);
        }
        JsonHelper.addArray(jsonObject, PREF_KEY_OTHERS_IMEI, jsonArray);
        JsonHelper.addString(jsonObject, PREF_KEY_MAC, getMacAddress());
        JsonHelper.addString(jsonObject, PREF_KEY_ANDROID_ID, getAndroidId());
        JsonHelper.addString(jsonObject, PREF_KEY_OAID, getOaid());
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
