package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.widget.TextView;

import net.vallara.ads.base.NativeAd;

/** An AdContainer that fills its title, action, primary and icon views from a native ad. */
public class NativeAdContainerView extends AdContainer {
    public NativeAdContainerView(Context context) {
        super(context);
    }

    public void fillNativeAd(NativeAd ad, String adChance) {
        if (getAdTitleView() instanceof TextView) {
            ((TextView) getAdTitleView()).setText(ad.getTitle());
        }
        if (getAdActionView() instanceof TextView) {
            ((TextView) getAdActionView()).setText(ad.getActionText());
        }
        if (getAdPrimaryView() != null) {
            getAdPrimaryView().bind(getContext(), ad.getImageUrl());
        }
        if (getAdIconView() != null) {
            getAdIconView().bind(getContext(), ad.getIconUrl());
        }
    }
}
