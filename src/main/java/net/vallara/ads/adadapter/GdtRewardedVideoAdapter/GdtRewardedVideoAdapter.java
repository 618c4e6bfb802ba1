/*
 * Adapts rewarded video ads from the GDT SDK to the BaseAdapter load and release lifecycle.
 * Loading is handed to the shared GdtRewardVideoManager singleton, keyed by the first placement
 * id. Through the AdapterCreator interface, createAd wraps an ad in a GdtRewardVideoAd and copies
 * the SDK's raw JSON onto it by reflection. onRelease cancels the same placement registration with
 * the manager, and SDK startup and its state go through GdtInit.
 */
package net.vallara.ads.adadapter.GdtRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import ad.model.AdErrors;
import ad.model.AdConfig;
import ad.model.BaseAdapter;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.GdtInit;
import app.ads.gdt.rewardvideo.GdtRewardVideoAd;
import app.ads.gdt.rewardvideo.GdtRewardVideoManager;
import ad.model.SingleInstanceAdapterManager;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class GdtRewardedVideoAdapter extends BaseAdapter implements SingleInstanceAdapterManager.AdapterCreator {

    /**
     * Returns false, after logging an error, only when the device API level is below Gingerbread;
     * it never touches the SDK itself.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is "
                    + Build.VERSION_CODES.GINGERBREAD);
            return false;
        }
        return true;
    }

    /**
     * Delegates startup to GdtInit with the shared ThreadManager handler; isSdkInitialized later
     * reads GdtInit's state.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        GdtInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    public GdtRewardedVideoAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        return GdtInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // An empty placement array fails the load with error code 15 before the manager is
        // reached, since the manager needs the first id as its key.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Gdt reward Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }

        // Only the first placement id is used, and onRelease must cancel with that same id.
        GdtRewardVideoManager.getInstance().loadAdapter(config.getPlacementIds()[0], this);
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public SingleInstanceAdapterManager.AdapterLifecycle createAd(AdConfig config) {
        // The wrapper is built from the passed config, but fillRawData reads whatever
        // rewardVideoAD the manager currently holds.
        GdtRewardVideoAd ad = new GdtRewardVideoAd(config);
        fillRawData(config, ad);
        return ad;
    }

    public final void fillRawData(AdConfig adConfig, GdtRewardVideoAd ad) {
        // Reads the ad's raw JSON data out of the SDK's internal fields via reflection
        try {
            // Walks fields "a" on the grandparent class, then "a", "l", and "I" on the superclass,
            // each made accessible. A missing field or a null step throws, and the catch leaves
            // ad.rawData unset while the ad is still returned.
            RewardVideoAD rewardVideoAD = GdtRewardVideoManager.getInstance().rewardVideoAD;
            Class<?> RewardVideoAD = rewardVideoAD.getClass();
            Class<?> rewardVideoUIDelegate = RewardVideoAD.getSuperclass().getSuperclass();
            Field f1 = rewardVideoUIDelegate.getDeclaredField("a");
            f1.setAccessible(true);
            Object AbstractDoubleAD = f1.get(rewardVideoAD);

            Field f2 = AbstractDoubleAD.getClass().getDeclaredField("a");
            f2.setAccessible(true);
            Object adImpl = f2.get(AbstractDoubleAD);

            Field f3 = adImpl.getClass().getDeclaredField("l");
            f3.setAccessible(true);
            Object ADInfo = f3.get(adImpl);

            Field f4 = ADInfo.getClass().getSuperclass().getDeclaredField("I");
            f4.setAccessible(true);

            ad.rawData = (JSONObject) f4.get(ADInfo);
        } catch (Exception e) {
            // The failure is logged and swallowed, so a changed SDK layout only loses the raw data
            // and does not fail the ad.
            Logger.error("GDT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Mirrors the guard in onLoad, so a config with no placement id skips the cancel.
        if (config.getPlacementIds().length > 0) {
            GdtRewardVideoManager.getInstance().cancelAdapter(config.getPlacementIds()[0], this);
        }
    }

}
