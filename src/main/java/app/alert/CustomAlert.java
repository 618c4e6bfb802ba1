/*
 * Wraps any AlertContract as a BaseAlert by forwarding availability, showing and the enabled state
 * to the delegate, so its inherited enabled flag is ignored.
 */
package app.alert;

import app.alertcore.AlertContract;

public class CustomAlert extends BaseAlert {

    public final AlertContract delegate;

    public CustomAlert(AlertContract delegate) {
        super("CustomAlert");
        this.delegate = delegate;
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }
    @Override
    public void show() {
        // Skips BaseAlert's activity launch and lets the delegate show itself.
        delegate.show();
    }
    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public boolean isConfigEmpty() {
        // A custom alert is never treated as unconfigured
        return false;
    }
}
