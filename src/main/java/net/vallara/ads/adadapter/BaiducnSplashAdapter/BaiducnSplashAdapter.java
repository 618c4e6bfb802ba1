/*
 * Loads Baidu splash ads for the framework, doing all of onLoad's work in a task posted to the
 * ThreadManager handler. That task checks for a foreground activity, a placement id and vendor
 * availability. It then builds request parameters from a config flag and creates one
 * AcbBaiducnSplashAd, which both wraps the SplashAd and listens to it. The wrapper's
 * SplashListener turns the SDK's load result into either notifyLoaded with a one-item list or
 * notifyLoadFailed with a vendor error.
 */
package net.vallara.ads.adadapter.BaiducnSplashAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;

import ad.model.ActivityTracker;
import ads.init.BaiduInit;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.BaseAdapter;
import ad.model.config.AdConfigReader;

import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class BaiducnSplashAdapter extends BaseAdapter {
    public BaiducnSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    public static boolean initSDK(Context context){
        // Returns false only on API levels below 9; every other device passes.
        if (Build.VERSION.SDK_INT < 9) {
            Logger.debug("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application context, Runnable initeTask){
        BaiduInit.init(context, initeTask, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return BaiduInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // Every check and the SDK call run inside the posted task, so even validation failures are
        // reported from the handler's thread rather than during the onLoad call.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getActivity();
                // The checks run in this order, so a missing activity reports code 23 even when
                // the placement id is also missing.
                if (activity == null) {
                    Logger.debug("Baidu splash onLoad() must have activity");
                    notifyLoadFailed(AdErrors.createErrorForCode(23));
                    return;
                }
                if (getConfig().getPlacementIds().length < 1) {
                    Logger.debug("Baidu splash onLoad() must have plamentId");
                    notifyLoadFailed(AdErrors.createErrorForCode(15));
                    return;
                }
                if (!AdAvailabilityChecker.isAvailable(getContext(), getConfig().getVendor())) {
                    notifyLoadFailed(AdErrors.createErrorForCode(14));
                    return;
                }

                String mPlaceId = getConfig().getPlacementIds()[0];
                RequestParameters parameters = null;
                // 可配置是否限制点击区域
                boolean isLimitClick = AdConfigReader.getBoolean(false, "adAdapter", "baiducnsplash", "isLimitClick");
                // The flag defaults to false when absent from config. Both branches send
                // fetchAd=false and differ only in region_click; for example, isLimitClick true
                // sends region_click=true.
                if (isLimitClick) {
                    parameters = new RequestParameters.Builder().addExtra("fetchAd", "false").
                        addExtra("region_click", "true").
                        build();
                } else {
                    parameters = new RequestParameters.Builder().addExtra("region_click", "false").
                        addExtra("fetchAd", "false").
                        build();
                }

                // Each load creates a fresh wrapper. It is passed to SplashAd as its listener and
                // then receives the SplashAd through setAd, so the two reference each other.
                final AcbBaiducnSplashAd acbAd = new AcbBaiducnSplashAd(config);
                SplashAd splashAd = new SplashAd(activity, mPlaceId, parameters, acbAd);
                acbAd.setAd(splashAd);
                // Registered before load() below, so the SDK's load callback finds a listener to
                // forward to.
                acbAd.setListener(new AcbBaiducnSplashAd.SplashListener(){

                    @Override
                    public void onAdLoaded() {
                        List<AdItem> ads = new ArrayList<>();
                        ads.add(acbAd);
                        notifyLoaded(ads);
                    }

                    @Override
                    public void onAdFailed(String error) {
                        // The SDK's reason string is kept as the message under vendor code 1.
                        notifyLoadFailed(AdErrors.createVendorError("BaiducnSplashAd", 1, error));
                    }
                });

                // Called only after every check has passed, immediately before the SDK request.
                onLoadStarted();
                splashAd.load();
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        this.config.setCacheSettings(3600, 100, 5);
    }
}
