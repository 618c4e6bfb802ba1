/*
 * Base ThemeStateListener that reports visible and disabled, leaving attachApplication to
 * subclasses.
 */
package app.flash;

public abstract class DefaultThemeState implements ThemeStateListener {

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
