package app.alertcore;

/** An alert the app may show: whether it applies now, whether it is switched on, and showing it. */
public interface AlertContract {
    boolean isAvailable();

    boolean isEnabled();

    void show();
}
