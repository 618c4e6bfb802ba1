package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import ad.model.ActivityTracker;
import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.BaiduInit;
import app.ad.baidu.interstitial.BaiduInterstitialAdapter;

/**
 * Loads a Baidu interstitial for the placement's first id (BAIDUCNINTERSTITIAL) on the current
 * activity and wraps it, once ready, as app.ad.baidu.interstitial.BaiduInterstitialAdapter.
 */
public class BaiducnInterstitialAdapter extends BaseAdapter {

    public BaiducnInterstitialAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        BaiduInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return BaiduInit.isInitialized();
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void onLoad() {
        if (config.getPlacementIds().length <= 0) {
            Logger.warn("Baiducn Interstitial Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        final Activity activity = ActivityTracker.getActivity();
        if (activity == null) {
            Logger.warn("Baiducn Interstitial Adapter onLoad() must have activity");
            notifyLoadFailed(AdErrors.createErrorForCode(23));
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity, config.getPlacementIds()[0]);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                List<BaiduInterstitialAdapter> result = new ArrayList<>();
                result.add(new BaiduInterstitialAdapter(activity, config, interstitialAd));
                notifyLoaded(result);
            }

            @Override
            public void onAdFailed(String reason) {
                notifyLoadFailed(AdErrors.createVendorError("BaiducnInterstitial", 1, reason));
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
            }
        });
        onLoadStarted();
        interstitialAd.loadAd();
    }
}
