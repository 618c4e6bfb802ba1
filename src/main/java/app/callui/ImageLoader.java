package app.callui;

import android.widget.ImageView;

import app.base.result.FlashResult;

/**
 * Loads a theme's images (its icons and preview) by the theme's source type.
 */
public abstract class ImageLoader {
    public abstract void load(FlashResult type, String path, int placeholder, ImageView target);

    public abstract void preload(FlashResult type, String path);
}
