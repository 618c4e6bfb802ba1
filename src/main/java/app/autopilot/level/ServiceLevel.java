/*
 * Service level constants from LEVEL_S through LEVEL_E, plus LEVEL_LAZY.
 */
package app.autopilot.level;

public enum ServiceLevel {
    LEVEL_S,
    LEVEL_A,
    LEVEL_B,
    LEVEL_C,
    LEVEL_D,
    LEVEL_E,
    LEVEL_LAZY
}
