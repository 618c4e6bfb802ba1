package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image.loader.ImageLoader;

/**
 * The main image slot of a native ad container: the ad's image, or a vendor's own view (video,
 * feed view) put in with setCustomView.
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private ImageView normalImageView;
    private android.graphics.Bitmap.Config bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;

    public AcbNativeAdPrimaryView(Context context) {
        this(context, null);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getNormalImageView() {
        if (normalImageView == null) {
            normalImageView = new ImageView(getContext());
            normalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (normalImageView.getParent() == null) {
            addView(normalImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return normalImageView;
    }

    public void bind(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(context).load(url).into(getNormalImageView());
        }
    }

    public void setCustomView(View view) {
        removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBitmapConfig(android.graphics.Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        getNormalImageView().setScaleType(scaleType);
    }
}
