package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image.loader.ImageLoader;

/** The icon slot of a native ad container: an image loaded from the ad's icon url. */
public class AcbNativeAdIconView extends FrameLayout {
    private android.graphics.Bitmap.Config bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
    private final ImageView imageView;

    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(context).load(url).into(imageView);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setBitmapConfig(android.graphics.Bitmap.Config config) {
        this.bitmapConfig = config;
    }
}
