/*
 * Creates ScheduleRefreshHandler actions and holds the process-wide scheduled flag. The handler
 * reads the flag before scheduling and sets it afterwards. Once a schedule exists, later
 * executions of any handler from this factory return without scheduling again. The flag is static,
 * so every factory instance shares it.
 */
package app.autopilot.action.call;

import android.content.Context;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionFactory;
import app.autopilot.session.SessionManager;

/**
 * Creates the action that starts the periodic config refresh once per process.
 */
public class ScheduleRefreshFactory implements ActionFactory<ActionBase> {

    public static boolean scheduled = false;

    public static boolean getScheduled() {
        return scheduled;
    }

    public static boolean setScheduled(boolean schedule) {
        scheduled = schedule;
        return scheduled;
    }

    @Override
    public ActionBase get(Context context, SessionManager sessionManager) {
        return new ScheduleRefreshHandler(this, context, sessionManager);
    }
}
