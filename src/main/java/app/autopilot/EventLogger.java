package app.autopilot;

public interface EventLogger {
    void logEvent(String id);

    void logValue(String name, Double value);

    /**
     * LegacyAutopilot.refresh calls this on the SDK's event logger.
     */
    void flush();
}
