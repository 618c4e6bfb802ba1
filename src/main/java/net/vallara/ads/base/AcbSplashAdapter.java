package net.vallara.ads.base;

import android.content.Context;

import ad.model.BaseAdapter2;
import ad.model.AdConfig;

/**
 * Adds no behaviour; the constructor only forwards context and config to BaseAdapter2.
 */
public abstract class AcbSplashAdapter extends BaseAdapter2 {
    public AcbSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
