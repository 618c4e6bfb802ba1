package net.vallara.ads.base.ContainerView;

import android.content.Context;

import net.vallara.ads.base.NativeAd;

/** The AdContainer the cash centre fills with a native ad: the ad binds its views. */
public class NativeAdContainerView extends AdContainer {
    public NativeAdContainerView(Context context) {
        super(context);
    }

    public void fillNativeAd(NativeAd ad, String adChance) {
        ad.adChance = adChance;
        ad.bindView(this);
    }
}
