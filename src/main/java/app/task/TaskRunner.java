/*
 * Declares start and stop operations with no arguments or results.
 */
package app.task;

public interface TaskRunner {

    void start();

    void stop();
}
