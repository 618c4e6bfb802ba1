package app.analytics.util;

import app.common.AppPreferences;

/** The preferences the analytics trackers and attachers keep their values in. */
public class PrefStoreProvider {

    public static AppPreferences getPreferences() {
        return AppPreferences.getInstance();
    }
}
