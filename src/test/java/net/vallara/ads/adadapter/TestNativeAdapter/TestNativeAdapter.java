package net.vallara.ads.adadapter.TestNativeAdapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.BaseAdapter2;
import app.testads.TestNativeAd;

/**
 * Test vendor TESTNATIVE, built on the core's BaseAdapter2 (the code offers no test vendor
 * adapter): loads one TestNativeAd per unit, or fails with a vendor error for a unit named "nofill".
 */
public class TestNativeAdapter extends BaseAdapter2 {
    public static boolean sdkReady = true;

    public TestNativeAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected boolean isSdkInitialized() {
        return sdkReady;
    }

    @Override
    protected void onLoad() {
        onLoadStarted();
        if ("nofill".equals(config.getUnitId())) {
            notifyLoadFailed(AdErrors.createVendorError("test", 20001, "no fill"));
            return;
        }
        List<AdItem> ads = new ArrayList<>();
        ads.add(new TestNativeAd(config));
        notifyLoaded(ads);
    }
}
