/*
 * Abstract session base that adds two hooks, initial completion and session end, for subclasses to
 * forward.
 */
package autopilot.session;

import sdk.autopilot.core.engine.component.BaseSession;

public abstract class SessionLifecycle extends BaseSession {

    public abstract void setInitialCompleted(boolean initialCompleted);

    public abstract void onSessionEnd();

}
