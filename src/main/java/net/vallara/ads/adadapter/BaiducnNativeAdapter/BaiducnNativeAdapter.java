package net.vallara.ads.adadapter.BaiducnNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.BaiduInit;
import app.ad.baidu.nativead.BaiduNativeAdapter;

/**
 * Loads Baidu feed ads for the placement's first id (BAIDUCNNATIVE) and wraps the first one as
 * app.ad.baidu.nativead.BaiduNativeAdapter; the SDK starts through BaiduInit.
 */
public class BaiducnNativeAdapter extends BaseAdapter {

    public BaiducnNativeAdapter(Context context, AdConfig config) {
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
            Logger.warn("Baiducn Native Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        BaiduNativeManager manager = new BaiduNativeManager(context, config.getPlacementIds()[0]);
        onLoadStarted();
        manager.loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                if (ads == null || ads.isEmpty()) {
                    notifyLoadFailed(AdErrors.createSimpleError("BaiducnNative", "No fill"));
                    return;
                }
                List<BaiduNativeAdapter> result = new ArrayList<>();
                result.add(new BaiduNativeAdapter(context, config, ads.get(0)));
                notifyLoaded(result);
            }

            @Override
            public void onNativeFail(int code, String msg) {
                notifyLoadFailed(AdErrors.createVendorError("BaiducnNative", code, msg));
            }
        });
    }
}
