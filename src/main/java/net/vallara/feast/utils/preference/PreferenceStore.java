package net.vallara.feast.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One SharedPreferences file of the feast SDK, by name. SPProvider serves these files to every
 * process; PreferenceUtils reaches them through it.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    private PreferenceStore(Context context, String spName) {
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String spName) {
        return new PreferenceStore(context, spName == null ? "" : spName);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /** A copy as a HashSet: SPProvider puts it in a Bundle as Serializable. */
    public Set<String> getSet(String key, Set<String> defValue) {
        return new HashSet<>(prefs.getStringSet(key, defValue));
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }
}
