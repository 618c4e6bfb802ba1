/*
 * Deprecated tracking entry point whose logLegacyEvent accepts an action and does nothing.
 */
package app.flash;

@Deprecated
public class LegacyTracker {
    public static void logLegacyEvent(String action) {
    }
}
