package app.dialer;

/** Switches of the default-dialer guide. */
public class DialerConfig {

    /** Whether the guide's events go to the autopilot topic; off until set. */
    public static boolean analyticsEnabled;
}
