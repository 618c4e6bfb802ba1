package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

/**
 * The app's key-value settings: a SharedPreferences file with typed getters and putters that save
 * at once. The default file is the app's default preferences file (the one
 * PreferenceManager.getDefaultSharedPreferences and com.superapps.util.Preferences.getDefault()
 * open), so a value put through one is read through the other.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    private AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The default file. */
    public static AppPreferences getInstance() {
        return getInstance(HSApplication.getContext());
    }

    /** The default file. */
    public static AppPreferences getDefault() {
        return getInstance(HSApplication.getContext());
    }

    /** The default file. */
    public static AppPreferences getInstance(Context context) {
        return getInstance(context, context.getPackageName() + "_preferences");
    }

    /** The file of the given name. */
    public static AppPreferences getInstance(Context context, String fileName) {
        return new AppPreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
