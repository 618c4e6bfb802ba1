package app.analytics.identity;

import android.text.TextUtils;

import app.analytics.util.PrefStoreProvider;
import app.common.AppPreferences;

import java.util.UUID;

/**
 * Keeps the install's pseudo user id (the advertising id of the analytics upload): made once,
 * then read back.
 */
public class Logger {
    private static final String PREF_KEY_PSEUDO_USER_ID = "PREF_KEY_PSEUDO_USER_ID";

    public String getUniqueId() {
        AppPreferences prefs = PrefStoreProvider.getPreferences();
        String id = prefs.getString(PREF_KEY_PSEUDO_USER_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.putString(PREF_KEY_PSEUDO_USER_ID, id);
        }
        return id;
    }
}
