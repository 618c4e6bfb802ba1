package app.common.util;

import com.superapps.util.Preferences;

/** The app's default preferences file, under the name the ad show counters read it by. */
public class PreferenceHelper {

    public static Preferences getInstance() {
        return Preferences.getDefault();
    }
}
