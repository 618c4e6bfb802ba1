/*
 * Schedules, on its first successful execution, a fixed-rate task that repeatedly calls
 * requestRefresh; each call raises error code 1007 on the main account's ErrorNotifier. The static
 * flag in ScheduleRefreshFactory gates the scheduling: it is checked first and set only after
 * Scheduler has been given the task. ScheduleRefreshTask is the Runnable that carries this handler
 * to runRefresh.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;

import app.autopilot.core.service.Scheduler;
import app.autopilot.action.ActionBase;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.autopilot.error.ErrorNotifier;
import app.autopilot.core.service.session.module.shared.refresh.RefreshSettings;
import ad.report.Logger;

/**
 * Schedules a repeating refresh, starting after 20 seconds, at the interval from the refresh settings.
 */
public class ScheduleRefreshHandler extends ActionBase {
    public ScheduleRefreshHandler(ScheduleRefreshFactory factory, Context context, SessionManager sessionManager) {
        super(context, sessionManager);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public
    Bundle execute(Bundle bundle) {
        Logger.log("Autopilot-Fetch", "Enable schedule refresh config.");

        if (ScheduleRefreshFactory.getScheduled()) {
            return null;
        }

        RefreshSettings refreshSettings = getSession().getMainAccount().getModule(RefreshSettings.class);
        if (refreshSettings == null) {
            return null;
        }

        int refreshDelay = refreshSettings.getRefreshInterval();
        // The interval from the settings is multiplied by 1000. For example, 3600 gives a period
        // of 3600000 between runs, after the first run at 20000.
        int refreshDelayInMillis = refreshDelay * 1000;

        final ScheduleRefreshTask scheduleRefreshTask = new ScheduleRefreshTask(this);
        Scheduler.scheduleAtFixedRate(scheduleRefreshTask, 20000L, refreshDelayInMillis);

        // The flag is set only after scheduleAtFixedRate returns. If RefreshSettings was missing,
        // the flag stays false, so a later execution can still schedule the task.
        ScheduleRefreshFactory.setScheduled(true);

        return null;
    }

    public final void requestRefresh() {
        UserAccount userAccount = getSession().getMainAccount();
        if (userAccount == null) return;
        ErrorNotifier errorNotifier = userAccount.getModule(ErrorNotifier.class);
        if (errorNotifier != null) {
            errorNotifier.notifyError(1007);
        }
    }

    public static void runRefresh(ScheduleRefreshHandler handler) {
        handler.requestRefresh();
    }
}
