package app.autopilot.tracking;

import android.content.SharedPreferences;

import app.autopilot.core.component.BaseSession;

import java.util.UUID;

/**
 * The sessions of an account: their count and id, the running session's duration and the usage
 * of the ended ones, in milliseconds.
 */
public class SessionTracker extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_SESSION");
        return true;
    }

    public void startSession() {
        prefs.edit().putInt("session_count", prefs.getInt("session_count", 0) + 1)
                .putString("session_id", UUID.randomUUID().toString())
                .putLong("session_duration", 0).apply();
    }

    /** The session ended after that long. */
    public void recordSessionDuration(long millis) {
        prefs.edit().putLong("total_usage", prefs.getLong("total_usage", 0) + millis)
                .putLong("session_duration", 0).apply();
    }

    /** The running session has lasted that long so far. */
    public void updateSessionDuration(long millis) {
        prefs.edit().putLong("session_duration", millis).apply();
    }

    public void resetSession() {
        prefs.edit().putLong("session_duration", 0).apply();
    }
}
