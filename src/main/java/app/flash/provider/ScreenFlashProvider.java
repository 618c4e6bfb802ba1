package app.flash.provider;

import app.screenflash.DefaultCallUiHost;

/**
 * The app's screen-flash host: the module's defaults, read from the app's remote config.
 */
public class ScreenFlashProvider extends DefaultCallUiHost {
}
