package app.autopilot.action;

import android.content.Context;

import app.autopilot.session.SessionManager;

import java.util.HashMap;

/**
 * Static registry for action handlers, keyed by action name.
 * All handlers are registered when the class is first loaded.
 * {@link #dispatch(Context, SessionManager, String)} returns null for an unknown name.
 */
public class ActionRegistry {

    public static final HashMap<String, ActionFactory<?>> handlers;

    static {
        // Must be assigned before registerAll, which writes into this map during class
        // initialisation.
        handlers = new HashMap<>();
        ActionRegistrar.registerAll();
    }

    /**
     * Lazy factories return one shared instance. Other factories build a new action on every
     * dispatch.
     */
    public static ActionBase dispatch(Context context,
                                      SessionManager session,
                                      String action) {

        ActionFactory<?> factory = handlers.get(action);
        return factory != null ? factory.get(context, session) : null;
    }

    public static <T extends ActionBase> void register(String name, ActionFactory<T> factory) {
        // A name that is already present is silently replaced, so the last registration wins.
        handlers.put(name, factory);
    }

}
