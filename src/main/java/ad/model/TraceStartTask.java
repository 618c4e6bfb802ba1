/*
 * Runs the manager's startAdapter on the handler captured in loadAdapter, inside a trace section,
 * and swallows any exception it throws.
 */
package ad.model;

import android.support.v4.os.TraceCompat;

public class TraceStartTask implements Runnable {
    public final StartAdapterTask parentTask;

    public TraceStartTask(StartAdapterTask startAdapterTask) {
        parentTask = startAdapterTask;
    }

    @Override
    public void run() {
        TraceCompat.beginSection("Trace#10" + TraceStartTask.class.getSimpleName());
        try {
            parentTask.manager.startAdapter(parentTask.key, parentTask.creator);
        } catch (Exception e) {
            // ignored
        } finally {
            TraceCompat.endSection();
        }
    }
}
