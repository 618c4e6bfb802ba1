package app.autopilot.rtot;

import android.content.SharedPreferences;

import app.autopilot.core.component.BaseSession;

/**
 * The account's RTOT alert: whether it shows by itself, and the alerts asked for.
 */
public class RtotModule extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_RTOT");
        return true;
    }

    public void alter() {
        prefs.edit().putInt("alert_count", prefs.getInt("alert_count", 0) + 1).apply();
    }

    public void setAutoShow(boolean autoShow) {
        prefs.edit().putBoolean("auto_show", autoShow).apply();
    }
}
