package app.autopilot.session;

/** Hears the app session that a SessionTracker reports. */
public interface SessionListener {
    void onSessionDuration(long seconds);

    void onSessionStart();

    void onSessionStop();

    void onSessionPause();
}
