package net.vallara.ads.base;

import android.content.Context;

import ad.model.BaseAdapter;
import ad.model.AdConfig;

/**
 * Adds no behaviour; the constructor only forwards context and config to BaseAdapter.
 */
public abstract class AcbSplashAdapter extends BaseAdapter {
    public AcbSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }
}
