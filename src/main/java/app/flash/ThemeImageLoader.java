/*
 * Glide-based image loader for flash themes that builds a request from the result's source type:
 * remote URLs, Android resource IDs, or anything else passed to the parent loader. Preloading does
 * nothing here.
 */
package app.flash;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.screenflash.ScreenFlashManager;
import app.base.result.FlashResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ThemeImageLoader extends ScreenFlashManager.GlideImageLoader {
    @Override
    public void preload(FlashResult flashResult, String resouce) {
    }

    @Override
    public void load(FlashResult flashResult, String resource, int placeholder, ImageView imageView) {
        RequestBuilder requestBuilder;
        if ("url".equals(flashResult.getSourceType())) {
            // Using the Activity when the view's context is one ties the request to that
            // activity's lifecycle; otherwise it follows the view.
            requestBuilder = (imageView.getContext() instanceof Activity
                    ? Glide.with((Activity) imageView.getContext())
                    : Glide.with(imageView)).asBitmap().load(resource);
            requestBuilder.centerCrop();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestBuilder.dontAnimate();
            // A placeholder of 0 means none, so neither placeholder nor error image is set.
            if (placeholder != 0) {
                requestBuilder.placeholder(placeholder);
                requestBuilder.error(placeholder);
            }
        } else if ("resID".equals(flashResult.getSourceType())) {
            // The resource string must hold a decimal integer, e.g. "123" loads ID 123; anything
            // else makes parseInt throw.
            requestBuilder = Glide.with(imageView).load(Integer.parseInt(resource));
        } else {
            // Returns early because no request was built for into().
            super.load(flashResult, resource, placeholder, imageView);
            return;
        }
        requestBuilder.into(imageView);
    }
}
