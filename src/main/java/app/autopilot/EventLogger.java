/*
 * Logging contract for named events with optional numeric values, plus flush.
 */
package app.autopilot;

public interface EventLogger {
    void logEvent(String id);

    void logEvent(String name, double value);

    void logValue(String name, Double value);

    void flush();
}
