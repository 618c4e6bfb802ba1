package ads.core.base.adapter;

import ad.report.AdErrorCallback;

/** Answer of a vendor adapter's price query. */
public interface AdValueCallback {
    void onValue(double value);

    void onError(AdErrorCallback error);
}
