/*
 * Contract for theme state components: attach to the application, report visibility and enabled
 * state.
 */
package app.flash;

import com.tormerio.app.framework.HSApplication;

public interface ThemeStateListener {

    void attachApplication(HSApplication application);

    boolean isVisible();

    boolean isEnabled();
}
