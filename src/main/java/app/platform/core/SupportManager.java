package app.platform.core;

/**
 * The platform support layer; initialize runs once, when the screen-flash module starts.
 */
public class SupportManager {
    private static final SupportManager INSTANCE = new SupportManager();
    private boolean initialized;

    public static SupportManager getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }
}
