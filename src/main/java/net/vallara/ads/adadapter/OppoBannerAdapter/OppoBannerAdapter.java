/*
 * Loads a banner ad through the Oppo mobile ad SDK. onLoad checks for a placement id, vendor
 * availability and a current activity. It then creates a BannerAd for the first placement id on
 * the ThreadManager handler, attaches a listener and starts the load. A ready ad is wrapped in an
 * OppoBannerAd and delivered as a one-element list, and the two-argument failure callback reports
 * a load failure. SDK setup goes through OppoAdCommon, which also answers whether the SDK is
 * initialized.
 */
package net.vallara.ads.adadapter.OppoBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import java.util.ArrayList;
import java.util.List;

import ad.model.ActivityTracker;
import net.vallara.ads.adadapter.OppoAdCommon;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.model.AdAvailabilityChecker;
import ad.report.Logger;
import ad.report.ThreadManager;

/**
 * Oppo Banner Adapter
 */
public class OppoBannerAdapter extends BaseAdapter {

    /**
     * Returns true without using the context; SDK setup is done in initializeSDK.
     */
    public static boolean initSDK(final Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getHandler());
    }


    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }

    public OppoBannerAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void onLoad() {
        String[] placementIds = config.getPlacementIds();
        // Guarantees that index 0 exists for the BannerAd created in the posted runnable.
        if (placementIds.length <= 0) {
            Logger.debug("Oppo Banner Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        // The activity comes from the shared ActivityTracker, not from the caller.
        Activity activity = ActivityTracker.getActivity();
        if (activity == null) {
            Logger.error("Oppo banner Adapter onLoad() must have activity");
            notifyLoadFailed(AdErrors.createErrorForCode(23));
            return;
        }

        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the first placement id is used; any further ids in the config are ignored.
                BannerAd ad = new BannerAd(activity, config.getPlacementIds()[0]);
                ad.setAdListener(new IBannerAdListener() {
                    @Override
                    public void onAdReady() {
                        // notifyLoaded takes a list, so the single banner is wrapped in a list of
                        // one.
                        List acbNativeAdList = new ArrayList<>();
                        OppoBannerAd oppoBannerAd = new OppoBannerAd(config, ad);
                        acbNativeAdList.add(oppoBannerAd);
                        notifyLoaded(acbNativeAdList);
                    }

                    @Override
                    public void onAdFailed(String s) {
                    }

                    // Only this two-argument overload reports failure, combining the message and
                    // code into one vendor error.
                    @Override
                    public void onAdFailed(int i, String s) {
                        Logger.error("Oppo Banner onError ====> errorCode = " + i + ",errorMsg = " + s);
                        notifyLoadFailed(AdErrors.createSimpleError("OppoBanner", "errorMsg=" + s + ",errorCode=" + i));
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
                // The listener is attached and onLoadStarted is called before loadAd, so callbacks
                // from the load reach a configured listener.
                onLoadStarted();
                ad.loadAd();
            }
        });
    }

}
