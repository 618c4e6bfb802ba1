package net.vallara.ads.adadapter.BaiducnBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

import ad.model.ActivityTracker;
import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.BaiduInit;
import app.ad.baidu.banner.BaiduBannerAdapter;

/**
 * Loads a Baidu banner for the placement's first id (BAIDUCNBANNER) on the current activity, as
 * the vendor entry's materialType names it: "native" a feed ad shown as a banner, else a banner
 * view; each wrapped as app.ad.baidu.banner.BaiduBannerAdapter.
 */
public class BaiducnBannerAdapter extends BaseAdapter {

    public BaiducnBannerAdapter(Context context, AdConfig config) {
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

    private void deliver(BaiduBannerAdapter ad) {
        List<BaiduBannerAdapter> result = new ArrayList<>();
        result.add(ad);
        notifyLoaded(result);
    }

    @Override
    public void onLoad() {
        if (config.getPlacementIds().length <= 0) {
            Logger.warn("Baiducn Banner Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        final Activity activity = ActivityTracker.getActivity();
        if (activity == null) {
            Logger.warn("Baiducn Banner Adapter onLoad() must have activity");
            notifyLoadFailed(AdErrors.createErrorForCode(23));
            return;
        }
        String placementId = config.getPlacementIds()[0];
        onLoadStarted();
        if (ConfigUtil.getString(config.getConfigMap(), "banner", "materialType").equals("native")) {
            new BaiduNativeManager(activity, placementId).loadFeedAd(new RequestParameters.Builder().build(),
                    new BaiduNativeManager.FeedAdListener() {
                        @Override
                        public void onNativeLoad(List<NativeResponse> ads) {
                            if (ads == null || ads.isEmpty()) {
                                notifyLoadFailed(AdErrors.createSimpleError("BaiducnBanner", "No fill"));
                            } else {
                                deliver(new BaiduBannerAdapter(config, ads.get(0), activity));
                            }
                        }

                        @Override
                        public void onNativeFail(int code, String msg) {
                            notifyLoadFailed(AdErrors.createVendorError("BaiducnBanner", code, msg));
                        }
                    });
        } else {
            deliver(new BaiduBannerAdapter(config, new AdView(activity, placementId), activity));
        }
    }
}
