/*
 * A Runnable handed to the Scheduler; each run forwards to ScheduleRefreshHandler.runRefresh with
 * the handler given at construction.
 */
package app.autopilot.action.call;

public class ScheduleRefreshTask implements Runnable {
    public final ScheduleRefreshHandler handler;

    public ScheduleRefreshTask(ScheduleRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ScheduleRefreshHandler.runRefresh(handler);
    }
}
