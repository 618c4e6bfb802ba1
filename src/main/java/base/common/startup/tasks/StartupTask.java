package base.common.startup.tasks;

/**
 * Start work that a screen opened straight from outside needs before it shows. Here the app's
 * start work all runs in JalmeZoApplication.onCreate, before any screen, so nothing is left.
 */
public class StartupTask {

    public static void run() {
    }
}
