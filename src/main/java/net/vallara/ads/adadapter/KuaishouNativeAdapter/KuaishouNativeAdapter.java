package net.vallara.ads.adadapter.KuaishouNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.BaseAdapter;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.KuaishouInit;
import sdk.ads.core.adapter.kuaishounative.KuaishouNativeAd;

/**
 * Loads Kuaishou native ads for the placement's first id (KUAISHOUNATIVE) and wraps the first one
 * as sdk.ads.core.adapter.kuaishounative.KuaishouNativeAd; the SDK starts through KuaishouInit.
 */
public class KuaishouNativeAdapter extends BaseAdapter {

    public KuaishouNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        KuaishouInit.init(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void onLoad() {
        long posId;
        try {
            posId = Long.parseLong(config.getPlacementIds()[0]);
        } catch (Throwable e) {
            Logger.warn("Kuaishou Native Adapter onLoad() must have a numeric plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }
        onLoadStarted();
        KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(posId).build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyLoadFailed(AdErrors.createVendorError("KuaishouNative", code, msg));
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    notifyLoadFailed(AdErrors.createSimpleError("KuaishouNative", "No fill"));
                    return;
                }
                List<KuaishouNativeAd> result = new ArrayList<>();
                result.add(new KuaishouNativeAd(config, ads.get(0), context));
                notifyLoaded(result);
            }
        });
    }
}
