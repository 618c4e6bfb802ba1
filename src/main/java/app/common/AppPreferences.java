package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.superapps.util.Preferences;
import com.tormerio.app.framework.HSApplication;

/**
 * The app's key-value settings, a Preferences file under the name that its callers use. The
 * default file is the app's default preferences file (the one
 * PreferenceManager.getDefaultSharedPreferences and com.superapps.util.Preferences.getDefault()
 * open), so a value put through one is read through the other.
 */
public class AppPreferences extends Preferences {

    private AppPreferences(SharedPreferences prefs) {
        super(prefs);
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
}
