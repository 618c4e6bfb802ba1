/*
 * Wires the event upload pipeline into the session lifecycle. onInitialize gathers the event store
 * and four tracking components, returns false if any one is missing, and otherwise builds a single
 * EventUploader from them. The later lifecycle calls (start, initial completion and session end)
 * all forward to that uploader, so onInitialize must have returned true before any of them runs.
 */
package autopilot.session;

import autopilot.session.upload.EventUploader;
import sdk.autopilot.core.engine.component.storage.event.store.EventStore;
import sdk.autopilot.core.engine.component.module.tracking.settings.RefreshSettings;
import sdk.autopilot.core.engine.component.module.tracking.lifecycle.SessionTracker;
import sdk.autopilot.core.engine.component.module.tracking.foreground.ForegroundMonitor;
import sdk.autopilot.core.engine.component.module.tracking.audience.AudienceSession;

public class SessionController extends SessionLifecycle {

    /**
     * Stays null until onInitialize succeeds, so any forwarding method called before then has no
     * uploader to reach.
     */
    public EventUploader eventUploader;

    @Override
    public void start() {
        // Detaches the uploader from session-tracker and event-store callbacks, so after start,
        // newly stored events and background transitions no longer reach it through those
        // listeners.
        this.eventUploader.unregister();
    }

    @Override
    public boolean onInitialize() {
        // The store comes from getDependency and the other four from getComponent; the first
        // missing piece ends initialization with false, and no uploader is built.
        EventStore store = getDependency(EventStore.class);
        if (store == null) {
            return false;
        }
        SessionTracker sessionTracker = getComponent(SessionTracker.class);
        if (sessionTracker == null) {
            return false;
        }
        AudienceSession sessionProperty = getComponent(AudienceSession.class);
        if (sessionProperty == null) {
            return false;
        }
        RefreshSettings refreshSettings = getComponent(RefreshSettings.class);
        if (refreshSettings == null) {
            return false;
        }
        ForegroundMonitor foregroundMonitor = getComponent(ForegroundMonitor.class);
        if (foregroundMonitor == null) {
            return false;
        }
        this.eventUploader = new EventUploader(context, store, sessionTracker, sessionProperty, refreshSettings, foregroundMonitor);
        return true;
    }

    @Override
    public void setInitialCompleted(boolean initialCompleted) {
        eventUploader.setInitialCompleted(initialCompleted);
    }

    @Override
    public void onSessionEnd() {
        eventUploader.onSessionEnd();
    }

}
