/*
 * Serves as the process-wide entry point of the screen-flash feature. init creates the one
 * instance with its host and runs CallUtils and SupportManager setup; getInstance and getHost
 * throw until then. The manager relays theme selection and change events to one listener and
 * lazily provides an image loader. FlashSettings reads the selected theme index, and
 * GlideImageLoader fills an ImageView from a drawable name, a URL or a resource id, chosen by the
 * result's source type.
 */
package app.screenflash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.callui.ImageLoader;
import app.callui.util.CallUtils;
import app.base.result.FlashResult;
import app.common.AppPreferences;
import app.platform.core.SupportManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tormerio.app.framework.HSApplication;

import java.io.File;

public class ScreenFlashManager {
    public static volatile ScreenFlashManager instance;

    public FlashListener listener;
    public CallUiHost host;
    public boolean enabled = false;
    public GlideImageLoader imageLoader;

    public static boolean isInitialized() {
        return instance != null;
    }

    public CallUiHost getHost() {
        if (host == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        } else {
            return host;
        }
    }

    /**
     * Only the first call's host is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ScreenFlashManager init(CallUiHost host) {
        if (instance == null) {
            instance = new ScreenFlashManager(HSApplication.getContext(), host);
        }
        return instance;
    }

    public static ScreenFlashManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        } else {
            return instance;
        }
    }

    public ScreenFlashManager(Context context, CallUiHost host) {
        this.host = host;
        // Runs CallUtils and SupportManager setup each time an instance is constructed.
        CallUtils.init();
        SupportManager.getInstance().initialize();
    }


    public ImageLoader getImageLoader() {
        // Builds a loader on first use unless setImageLoader already supplied one.
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }

    public void notifySelected(String path) {
        // With no listener set, the event is dropped.
        if (listener != null) {
            listener.onSelected(path);
        }
    }

    public void notifyChanged(String path) {
        if (listener != null) {
            listener.onChanged(path);
        }
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setListener(FlashListener listener) {
        this.listener = listener;
    }

    public void setCallback(FlashCallback callback) {
    }

    public interface FlashCallback {

    }

    /**
     * Receives theme paths from notifySelected and notifyChanged; FlashPrefs.putIntNotify is one
     * source of onChanged.
     */
    public interface FlashListener {
        void onSelected(String theme);
        void onChanged(String theme);
    }

    public abstract static class FlashSettings {
        public int getSelectedIndex(String type) {
            int defaultIndex = 0;
            // Reads the same key that FlashPrefs.putIntNotify watches, or 0 when it is unset.
            return AppPreferences.getInstance().getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", defaultIndex);
        }

        public File getFile(String fileName) {
            return null;
        }
    }

    public static class GlideImageLoader extends ImageLoader {
        @Override
        public void load(FlashResult type, String path, int radius, ImageView target) {
            String message = "start load [" + path + "]";

            if ("resName".equals(type.getSourceType())) {
                Drawable drawable = type.getDrawable(HSApplication.getContext(), path);
                if (drawable != null) {
                    target.setImageDrawable(drawable);
                } else {
                    target.setImageResource(radius);
                }
            } else if ("url".equals(type.getSourceType())) {
                RequestManager manager = null;
                // Ties the Glide request to the Activity when the view's context is one, otherwise
                // to the view itself.
                if (target.getContext() instanceof Activity) {
                    manager = Glide.with((Activity) target.getContext());
                } else  {
                    manager = Glide.with(target);
                }
                RequestOptions options = new RequestOptions().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate();
                // A zero id adds no placeholder or error image.
                if (radius != 0) {
                    options.placeholder(radius).error(radius);
                }
                manager.load(path).apply(options).into(target);
            } else if ("resID".equals(type.getSourceType())) {
                // path should hold a decimal resource id. Text that fails to parse, such as "abc",
                // leaves 0, and nothing is loaded, so the view keeps its current image.
                int resId = 0;
                try {
                    resId = Integer.parseInt(path);
                } catch (Exception ignored) {
                }
                if (resId != 0) {
                    Glide.with(target).load(resId).into(target);
                } else {
                    String message1 = "Invalid local resource id : ";
                    if (path == null) {
                        path = "NUll";
                    }
                }
            }
        }

        @Override
        public void preload(FlashResult type, String path) {
        }
    }
}
