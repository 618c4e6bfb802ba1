/*
 * Wires up the screen-flash feature when the application attaches. ScreenFlashManager is
 * initialised with a provider and then given a callback, a theme image loader, a FlashListener and
 * its enabled flag; the notification service starts only when notification access is granted.
 */
package app.flash;

import com.jalmezo.smooth.dialer.cn.notification.NotificationServiceV18;
import com.tormerio.app.framework.HSApplication;

import app.common.Permissions;
import app.screenflash.ScreenFlashManager;
import app.flash.provider.ScreenFlashProvider;

public class FlashAppModule extends DefaultThemeState {

    @Override
    public void attachApplication(HSApplication application) {
        ScreenFlashManager.init(new ScreenFlashProvider());
        (ScreenFlashManager.getInstance()).setCallback(new ScreenFlashManager.FlashCallback() {});
        (ScreenFlashManager.getInstance()).setImageLoader(new ThemeImageLoader());
        (ScreenFlashManager.getInstance()).setListener(new FlashListener());
        (ScreenFlashManager.getInstance()).enabled = true;
        if (Permissions.hasNotificationAccess()) {
            NotificationServiceV18.start(application.getApplicationContext());
        }
    }


}
