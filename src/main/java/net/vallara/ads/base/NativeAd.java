package net.vallara.ads.base;

import ad.model.AdConfig;
import ad.model.AdItem;
import net.vallara.ads.base.ContainerView.AdContainer;

/** The native ad under the name the cash centre uses: ad.model.NativeAdBase extends it. */
public abstract class NativeAd extends AdItem {
    public NativeAd(AdConfig adConfig) {
        super(adConfig);
    }

    /** Fills the container from the ad and registers it for clicks. */
    public abstract void bindView(AdContainer viewContainer);
}
