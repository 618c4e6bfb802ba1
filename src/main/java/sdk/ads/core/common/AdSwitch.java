package sdk.ads.core.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the app may load ads now (AdManager's request/fill state), kept across the app's
 * processes in prefs.
 */
public class AdSwitch {
    private static SharedPreferences prefs;

    public static void init(Application app) {
        prefs = app.getSharedPreferences("ad_switch", Context.MODE_PRIVATE);
    }

    public static void setLoadAllowed(boolean allowed) {
        prefs.edit().putBoolean("load_allowed", allowed).apply();
    }

}
