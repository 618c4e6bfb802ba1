/*
 * Keeps device identifier properties in a private SharedPreferences file. initialize creates a
 * UserPropertyStore over that file for reads. createEditor returns an editor that stages new
 * values in memory; on apply it writes only the keys whose value differs from the stored one and
 * raises a version counter when anything changed. initialize must run before createEditor, because
 * the editor takes the store field as it is at creation.
 */
package autopilot.userprops;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sdk.autopilot.core.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SharedPrefsUserPropertyManager extends UserPropertyManager {

    /**
     * The store and every editor open this same file, so apply compares against exactly what the
     * store reads.
     */
    private static final String PREFS_FILE_NAME = "PREFS_AUTO_PILOT_USER_PROPERTY_CN";

    public static SharedPreferences openPreferences(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public UserPropertyStore store;

    @Override
    public boolean initialize() {
        // context comes from the base manager; this single store serves getStore and every editor
        // created afterwards.
        store = new UserPropertyStore(openPreferences(context));
        return true;
    }

    @Override
    public Editor createEditor() {
        return new SharedPrefsEditor(store, openPreferences(context));
    }

    @Override
    public UserPropertyStore getStore() {
        return store;
    }

    public static final class SharedPrefsEditor implements Editor {

        public final UserPropertyStore store;
        public final SharedPreferences preferences;
        /**
         * Values staged by the setters, keyed by preference key; nothing is written until apply,
         * and setting a key twice keeps the last value.
         */
        public final HashMap<String, Object> pending;

        public SharedPrefsEditor(UserPropertyStore store, SharedPreferences preferences) {
            this.store = store;
            this.preferences = preferences;
            pending = new HashMap<>();
        }

        @Override
        public Editor setAndroidId(String value) {
            // Null or empty values are skipped rather than staged, so these setters cannot clear a
            // stored value.
            if (!TextUtils.isEmpty(value)) {
                pending.put(UserPropertyStore.PREF_KEY_ANDROID_ID, value);
            }
            return this;
        }

        @Override
        public Editor setOtherImeis(Set<String> imeis) {
            if (!CollectionUtils.isEmpty(imeis)) {
                // Copies the set, so later changes to the caller's set do not affect what apply
                // writes.
                pending.put(UserPropertyStore.PREF_KEY_OTHERS_IMEI, new HashSet<>(imeis));
            }
            return this;
        }

        @Override
        public Editor setMacAddress(String value) {
            if (!TextUtils.isEmpty(value)) {
                pending.put(UserPropertyStore.PREF_KEY_MAC, value);
            }
            return this;
        }

        @Override
        public Editor setPrimaryImei(String value) {
            if (!TextUtils.isEmpty(value)) {
                pending.put(UserPropertyStore.PREF_KEY_PRIMARY_IMEI, value);
            }
            return this;
        }

        @Override
        public void apply() {
            SharedPreferences.Editor editor = this.preferences.edit();
            boolean changed = false;
            // String keys and the IMEI set go through different compare-and-put helpers, and keys
            // not listed here are ignored.
            for (String key : pending.keySet()) {
                switch (key) {
                    case UserPropertyStore.PREF_KEY_PRIMARY_IMEI:
                    case UserPropertyStore.PREF_KEY_MAC:
                    case UserPropertyStore.PREF_KEY_ANDROID_ID:
                    case UserPropertyStore.PREF_KEY_OAID:
                        changed |= putStringIfChanged(editor, key, (String) pending.get(key));
                        break;

                    case UserPropertyStore.PREF_KEY_OTHERS_IMEI:
                        changed |= putStringSetIfChanged(editor, key, (Set<String>) pending.get(key));
                        break;

                    default:
                        break;
                }
            }
            // Any changed value bumps the stored version
            if (changed) {
                // Writes the stored version plus one. Example: a stored version of 3 plus a new
                // MAC gives 4, and a missing version reads as 0 and becomes 1. The helper always
                // writes here, because the new value differs from the stored one.
                putIntIfChanged(editor, UserPropertyStore.PREF_KEY_VERSION, store.getVersion() + 1);
            }
            // SharedPreferences apply updates the in-memory values at once and writes to disk in
            // the background, so the store's getters see the new values immediately.
            editor.apply();
        }

        public final boolean hasKey(String key) {
            return this.store.hasKey(key);
        }

        public final boolean putIntIfChanged(SharedPreferences.Editor editor, String key, int value) {
            // A missing key always counts as changed, even when the new value equals the default
            // the store would return.
            if (hasKey(key) && this.store.getInt(key) == value) {
                return false;
            }
            editor.putInt(key, value);
            return true;
        }

        public final boolean putStringSetIfChanged(SharedPreferences.Editor editor, String key, Set<String> stringSet) {
            // Compares against a copy of the stored set with Set equals, so element order does not
            // matter.
            if (hasKey(key) && this.store.getStringSet(key).equals(stringSet)) {
                return false;
            }
            editor.putStringSet(key, stringSet);
            return true;
        }

        public final boolean putStringIfChanged(SharedPreferences.Editor editor, String key, String value) {
            // With a missing key the value is written even if it is empty, because the store's
            // empty-string default is never compared.
            if (hasKey(key) && TextUtils.equals(value, this.store.getString(key))) {
                return false;
            }
            editor.putString(key, value);
            return true;
        }

    }
}
