package com.superapps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

/**
 * A SharedPreferences file by name, with typed getters and putters that save at once. The
 * default file is the app's default preferences file. Serves every Preferences name in the tree,
 * and PreferenceHelper and TokenPrefs, the same helper.
 */
public class Preferences {

    private final SharedPreferences prefs;

    protected Preferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The file that PreferenceManager.getDefaultSharedPreferences also opens. */
    public static Preferences getDefault() {
        Context context = HSApplication.getContext();
        return getPreferences(context, context.getPackageName() + "_preferences");
    }

    public static Preferences get(String fileName) {
        return getPreferences(HSApplication.getContext(), fileName);
    }

    public static Preferences getPreferences(Context context, String fileName) {
        return new Preferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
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

    /**
     * Runs the task the first time this token is seen in this file, and never again: the token is
     * stored as done before the task runs.
     */
    public void doOnce(Runnable task, String token) {
        if (prefs.getBoolean(token, false)) {
            return;
        }
        putBoolean(token, true);
        task.run();
    }
}
