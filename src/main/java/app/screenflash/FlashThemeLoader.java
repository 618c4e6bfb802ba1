package app.screenflash;

/**
 * The host's theme image loader: the module's Glide loader.
 */
public class FlashThemeLoader extends ScreenFlashManager.GlideImageLoader {
}
