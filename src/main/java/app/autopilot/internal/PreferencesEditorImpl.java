package app.autopilot.internal;

import android.content.Context;
import android.content.SharedPreferences;

import app.autopilot.EditableStore;

/** The SDK's storage: one string and one flag, kept in preferences. */
public class PreferencesEditorImpl implements EditableStore {
    private final SharedPreferences prefs;

    public PreferencesEditorImpl(Context context) {
        prefs = context.getSharedPreferences("PREFS_AUTO_PILOT_STORAGE", Context.MODE_PRIVATE);
    }

    @Override
    public Editor edit() {
        final SharedPreferences.Editor editor = prefs.edit();
        return new Editor() {
            @Override
            public Editor putString(String value) {
                editor.putString("value", value);
                return this;
            }

            @Override
            public Editor putBoolean(boolean value) {
                editor.putBoolean("flag", value);
                return this;
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }
}
