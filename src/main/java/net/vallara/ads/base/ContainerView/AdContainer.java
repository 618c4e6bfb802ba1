package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The container a native ad is bound into: the app's content view holding the title, body,
 * action, icon, primary and ad-choice slots, each set by the app. The native ad items fill the
 * slots (NativeAdBase.bindView). Also the AdViewContainer of the ad.model side.
 */
public class AdContainer extends FrameLayout {
    private View contentView;
    private View adTitleView;
    private View adSubTitleView;
    private View adBodyView;
    private View adActionView;
    private AcbNativeAdIconView adIconView;
    private AcbNativeAdPrimaryView adPrimaryView;
    private ViewGroup adChoiceView;
    private ImageView adDislikeView;

    public AdContainer(Context context) {
        this(context, null);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addContentView(View view) {
        removeAllViews();
        contentView = view;
        addView(view);
    }

    public View getContentView() {
        return contentView;
    }

    public View getAdTitleView() {
        return adTitleView;
    }

    public void setAdTitleView(View adTitleView) {
        this.adTitleView = adTitleView;
    }

    public View getAdSubTitleView() {
        return adSubTitleView;
    }

    public View getAdBodyView() {
        return adBodyView;
    }

    public void setAdBodyView(View adBodyView) {
        this.adBodyView = adBodyView;
    }

    public View getAdActionView() {
        return adActionView;
    }

    public void setAdActionView(View adActionView) {
        this.adActionView = adActionView;
    }

    public AcbNativeAdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(AcbNativeAdIconView adIconView) {
        this.adIconView = adIconView;
    }

    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return adPrimaryView;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView adPrimaryView) {
        this.adPrimaryView = adPrimaryView;
    }

    public ViewGroup getAdChoiceView() {
        return adChoiceView;
    }

    public ImageView getAdDislikeView() {
        return adDislikeView;
    }

    public void setAdDislikeView(ImageView adDislikeView) {
        this.adDislikeView = adDislikeView;
    }
}
