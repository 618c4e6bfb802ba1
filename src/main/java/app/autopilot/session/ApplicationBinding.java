package app.autopilot.session;

import android.app.Application;
import android.os.Bundle;

import app.provider.ProviderCaller;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * Carries the app's session to the autopilot provider: start, background and the end with its
 * duration.
 */
public class ApplicationBinding implements SessionListener {
    private final Application application;

    public ApplicationBinding(Application application) {
        this.application = application;
    }

    private Bundle call(String method, Bundle extras) {
        return ProviderCaller.call(application, AutopilotProvider.getContentUri(application), method, null, extras);
    }

    @Override
    public void onSessionDuration(long seconds) {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS", seconds * 1000);
        call("CALL_SESSION_END", extras);
    }

    @Override
    public void onSessionStart() {
        call("CALL_SESSION_ENTER_FOREGROUND", null);
        call("CALL_SESSION_START", null);
    }

    @Override
    public void onSessionStop() {
    }

    @Override
    public void onSessionPause() {
        call("CALL_SESSION_ENTER_BACKGROUND", null);
    }
}
