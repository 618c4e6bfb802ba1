package app.autopilot.core.service;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** The autopilot's timed work, on one background thread. */
public class Scheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "Autopilot");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void scheduleAtFixedRate(Runnable task, long delayMillis, long periodMillis) {
        EXECUTOR.scheduleAtFixedRate(task, delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
