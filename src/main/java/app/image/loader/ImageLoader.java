package app.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads images into views with Glide: ImageLoader.with(context).load(url or resource).into(view).
 */
public class ImageLoader {

    /** Glide's request manager for the context (tied to its lifecycle when it is an activity). */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
