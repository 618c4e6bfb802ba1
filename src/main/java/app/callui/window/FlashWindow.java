package app.callui.window;

/**
 * The incoming-call flash window. It broadcasts these actions when it comes up and goes away;
 * VideoPlayer listens for them.
 */
public class FlashWindow {
    public static final String ACTION_ACTIVE = "app.callui.window.FlashWindow.ACTION_ACTIVE";
    public static final String ACTION_INACTIVE = "app.callui.window.FlashWindow.ACTION_INACTIVE";
}
