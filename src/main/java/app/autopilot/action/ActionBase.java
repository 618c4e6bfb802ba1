package app.autopilot.action;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.session.SessionManager;

/**
 * Base action class. To be implemented by each action implementation.
 * Each action needs to provide the following:
 * <ul>
 *     <li><strong>getType()</strong> a call to determine what kind of action it is.</li>
 *     <li><strong>isSupported()</strong> whether this action is supported.</li>
 *     <li><strong>execute(params)</strong> the method that performs the actual process described by action.</li>
 * </ul>
 */
public abstract class ActionBase {

    public final SessionManager session;
    public final Context appContext;

    /**
     * Context and session are stored exactly as passed and never reassigned.
     */
    public ActionBase(Context context, SessionManager session) {
        this.appContext = context;
        this.session = session;
    }

    /**
     * Every action below reaches accounts and modules through this session.
     */
    public SessionManager getSession() {
        return session;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Action type.
     */
    public abstract int getType();

    /**
     * @return whether this action is supported
     */
    public abstract boolean isSupported();

    /**
     * Executes the action.
     *
     * @param params Parameters of the action. Allows to create actions with specific execution parameters.
     */
    public abstract Bundle execute(Bundle params);

}
