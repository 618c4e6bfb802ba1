/*
 * Keeps one shared set of cached ads and their loaders in a lazily created singleton, and wraps
 * loading and showing of native and rewarded-video ads. Loading stores the first ad a loader
 * delivers in an instance field. Showing reads that field, and when it is empty starts a new load
 * instead. Rewarded videos are tied to the activity that last loaded them through a hash string: a
 * different activity drops the cached ad and registers itself with the activity tracker before
 * loading. Placement names and chance strings sit in static fields that callers may overwrite, and
 * releaseAds frees whatever is still cached.
 */
package com.bravoria.cashcenter.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;

import java.util.List;

import net.vallara.AdActivityTracker;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.NativeAdContainerView;
import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.base.RewardAd;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.interstitialad.InterstitialAdLoader;
import net.vallara.ads.nativead.NativeAdLoader;
import net.vallara.ads.nativead.NativeAdManager;
import net.vallara.ads.rewardad.RewardAdLoader;
import net.vallara.ads.rewardad.RewardAdManager;

public class AdUtils {
    private InterstitialAd interstitialAd;
    private NativeAd acbNativeAd;
    private RewardAd rewardAd;
    private NativeAdLoader acbNativeAdLoader;
    private InterstitialAdLoader interstitialAdLoader;
    private RewardAdLoader rewardAdLoader;
    /**
     * String form of the hashCode of the activity that last asked for a rewarded video. It holds
     * no activity hash until the first load, so checkHaveRewardVideo reports false before then.
     */
    private String lastActivityHash = "";


    /**
     * Created on the first getInstance call. Every caller then shares the same cached ads and
     * loaders.
     */
    private static AdUtils adUtils;


    /**
     * Reset to 0 before each show and set from onRewarded, where it is never below 1.
     */
    private int rewardAdRewardValue = 0;//保存perk value

    public static AdUtils getInstance() {
        if (adUtils == null) {
            adUtils = new AdUtils();
        }
        return adUtils;
    }

    /**
     * The chance strings are only stored and returned here. The placement names are defaults that
     * the setters replace for all later loads and shows that read them.
     */
    private static String interstitialAdChance = "";
    private static String interstitialAdPlacement = "cashcenter_spdk_interstisial";

    private static String nativeAdChance = "";
    private static String nativeAdPlacement = "cashcenter_spdk_native";

    private static String rewardAdChance = "";
    private static String rewardAdPlacement = "cashcenter_spdk_rewardvideo";

    public static String getInterstitialAdChance() {
        return interstitialAdChance;
    }

    public static String getInterstitialAdPlacement() {
        return interstitialAdPlacement;
    }

    public static String getNativeAdChance() {
        return nativeAdChance;
    }

    public static String getNativeAdPlacement() {
        return nativeAdPlacement;
    }

    public static String getRewardAdChance() {
        return rewardAdChance;
    }

    public static String getRewardAdPlacement() {
        return rewardAdPlacement;
    }

    public static void setInterstitialAdChance(String interstitialAdChance) {
        AdUtils.interstitialAdChance = interstitialAdChance;
    }

    public static void setInterstitialAdPlacement(String interstitialAdPlacement) {
        AdUtils.interstitialAdPlacement = interstitialAdPlacement;
    }

    public static void setNativeAdChance(String nativeAdChance) {
        AdUtils.nativeAdChance = nativeAdChance;
    }

    public static void setNativeAdPlacement(String nativeAdPlacement) {
        AdUtils.nativeAdPlacement = nativeAdPlacement;
    }

    public static void setRewardAdChance(String rewardAdChance) {
        AdUtils.rewardAdChance = rewardAdChance;
    }

    public static void setRewardAdPlacement(String rewardAdPlacement) {
        AdUtils.rewardAdPlacement = rewardAdPlacement;
    }

    /**
     * Reports only whether a native ad is cached. The activity argument is not consulted.
     */
    public boolean checkHaveNativeAd(Activity activity) {
        return acbNativeAd != null;
    }


    /**
     * Returns true only when display mode is not 1, the given activity's hash matches the one that
     * last loaded, and a rewarded ad is cached. An ad loaded for another activity counts as
     * absent.
     */
    public boolean checkHaveRewardVideo(Activity activity) {
        if (HSCashCenterManager.getInstance().getDisplayMode() == 1) {
            return false;
        } else {
            if (("" + activity.hashCode()).equals(lastActivityHash)) {
                return rewardAd != null;
            }
            return false;
        }

    }

    /**
     * 加载原生广告
     */
    public void earnCashLoadNativeAd(final String placementName) {
        // Each call replaces the stored loader, so only the latest load's listener is referenced
        // from here.
        acbNativeAdLoader = NativeAdManager.getInstance().createLoader(placementName);
        acbNativeAdLoader.load(3, new NativeAdLoader.Listener() {
            @Override
            public void onAdReceived(NativeAdLoader loader, List<NativeAd> list) {
                // Only the first ad of the list is kept, and an empty list clears the cache to
                // null.
                acbNativeAd = list.size() > 0 ? list.get(0) : null;

            }

            // Finish and errors are ignored, so a failed load leaves the cached native ad as it
            // was.
            @Override
            public void onAdFinished(NativeAdLoader loader, AdError acbError) {

            }
        });

    }

    /**
     * 加载rewarded 广告
     *
     * @param activity      activity 上下文
     * @param placementName placement name
     */
    public void earnCashLoadRewardedVideo(final Activity activity, final String placementName) {
        // Same load with no callback, so the caller learns nothing of the result.
        AdUtils.this.earnCashLoadRewardedVideo(activity, placementName, null);
    }

    /**
     * The callback gets 0 when an ad arrives or one is already cached, and 1 when loading ends with
     * an error. Nothing happens for a null activity or in display mode 1.
     */
    public void earnCashLoadRewardedVideo(final Activity activity, final String placementName, @Nullable final AdResultCallback<Integer, String> callback) {
        if (activity == null) {
            return;
        }
        if (HSCashCenterManager.getInstance().getDisplayMode() == 1) {
            return;
        } else {
            // On a change of activity, the new hash is remembered, the ad loaded for the old
            // activity is released, and the new activity is handed to the tracker. A cached ad is
            // therefore reused only by the activity that loaded it.
            if (!("" + activity.hashCode()).equals(lastActivityHash)) {
                lastActivityHash = "" + activity.hashCode();
                if (rewardAd != null) {
                    rewardAd.release();
                    rewardAd = null;
                }
                AdActivityTracker.getInstance().setCurrentActivity(activity);
            }
        }
        Log.i("AdUtils", "loadRewardedVideo");
        // An ad already cached for this activity is reused, reported as 0, and no new load starts.
        if (rewardAd != null) {
            if (callback != null) {
                callback.onResult(0, "");
            }
            return;
        }
        // A new loader replaces any stored one. Both listener methods clear the field again, so it
        // is non-null only while a load is pending.
        rewardAdLoader = RewardAdManager.getInstance().createLoader(placementName);
        rewardAdLoader.load(1, new RewardAdLoader.Listener() {
            @Override
            public void onAdFinished(RewardAdLoader loader, AdError acbError) {
                Log.i("AdUtils", "loadRewardedVideo onAdFinished");
                // A finish without an error does not call the callback, so a load's success is
                // reported only from onAdReceived.
                if (acbError != null) {
                    if (callback != null) {
                        callback.onResult(1, "");
                    }
                    Log.i("AdUtils", "loadRewardedVideo acbError" + acbError.toString());

                }
                rewardAdLoader = null;
            }

            @Override
            public void onAdReceived(RewardAdLoader loader, List<RewardAd> list) {
                Log.i("AdUtils", "loadRewardedVideo onAdReceived");
                rewardAdLoader = null;
                // A result can arrive after another load already cached an ad, so the older ad is
                // released before being replaced. An empty list leaves the cache null yet still
                // reports 0 to the callback.
                if (rewardAd != null) {
                    rewardAd.release();
                }
                rewardAd = list.size() > 0 ? list.get(0) : null;
                if (callback != null) {
                    callback.onResult(0, "");
                }

            }
        });

    }

    /**
     * 展示原生广告
     *
     * @param activity      activity 上下文
     * @param placementName placement name
     * @param adContainer   广告容器
     */
    public void earnCashShowNativeAd(Context activity, final String placementName, NativeAdContainerView adContainer) {
        // The layout's title, action, cover and icon views are wired into the container before the
        // cached ad is checked. The container is set up even when nothing is filled.
        View adContainerView = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, null);
        adContainer.addContentView(adContainerView);
        adContainer.setAdTitleView((TextView) adContainerView.findViewById(R.id.ad_title));
        adContainer.setAdActionView((TextView) adContainerView.findViewById(R.id.ad_call_to_action));
        AcbNativeAdPrimaryView aty_native_ad_cover = (AcbNativeAdPrimaryView) adContainerView.findViewById(R.id.ad_cover_img);
        // RGB_565 decodes images at two bytes per pixel with no alpha, and FIT_XY stretches the
        // cover to its view's bounds.
        aty_native_ad_cover.setBitmapConfig(Bitmap.Config.RGB_565);
        aty_native_ad_cover.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.setAdPrimaryView(aty_native_ad_cover);
        AcbNativeAdIconView aty_native_ad_icon = (AcbNativeAdIconView) adContainerView.findViewById(R.id.ad_icon);
        aty_native_ad_icon.setBitmapConfig(Bitmap.Config.RGB_565);
        adContainer.setAdIconView(aty_native_ad_icon);
        // With a cached ad, the show is reported and logged as true and the container is filled.
        // Without one, false is reported and a native load starts for the stored native placement,
        // not placementName, so a later call can show it.
        if (acbNativeAd != null) {
            HSCashCenterManager.getInstance().onNativeShown(true);
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_GetCoins_NativeAds_ShowResult", "true", true);
            adContainer.fillNativeAd(acbNativeAd, placementName);
        } else {
            HSCashCenterManager.getInstance().onNativeShown(false);
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_GetCoins_NativeAds_ShowResult", "false", true);
            AdUtils.getInstance().earnCashLoadNativeAd(getNativeAdPlacement());
        }

    }


    /**
     * Without a cached ad, a load starts for the stored rewarded placement with no callback and
     * the method returns. This call's callback is never invoked, and the caller must show again
     * after loading.
     */
    public void earnCashShowRewardedVideo(final Activity activity, final String rewardPlacementName, String chance, @Nullable final AdResultCallback<Integer, String> callback) {
        if (rewardAd == null) {
            AdUtils.getInstance().earnCashLoadRewardedVideo(activity, getRewardAdPlacement());
            return;
        }
        Log.i("AdUtils", "showRewardedVideo");
        // Pins the ad being shown, because a later load can replace rewardAd before this ad
        // closes.
        final RewardAd shownAd = rewardAd;
        rewardAdRewardValue = 0;
        rewardAd.setRewardAdListener(new RewardAd.Listener() {
            @Override
            public void onAdClicked() {
                Log.i("AdUtils", "showRewardedVideo onAdClicked");

            }

            @Override
            public void onAdClosed() {
                Log.i("AdUtils", "showRewardedVideo onAdClosed");
                // The cache is cleared only if it still holds this ad, so a newer ad loaded
                // meanwhile survives. The shown ad itself is released either way.
                if (rewardAd == shownAd) {
                    rewardAd = null;
                }
                shownAd.release();

            }

            @Override
            public void onAdDisplay() {
                Log.i("AdUtils", "showRewardedVideo onAdDisplay");

            }

            @Override
            public void onRewarded(int i) {
                Log.i("AdUtils", "showRewardedVideo onRewarded");

                // A reward of 0 or less is reported as 1. For example, onRewarded(0) gives 1 and
                // onRewarded(5) gives 5; the callback gets that value with a null message.
                rewardAdRewardValue = Math.max(i, 1);

                if (callback != null) {
                    callback.onResult(rewardAdRewardValue, null);
                }
            }
        });
        // The ad stays cached while it shows, and leaves the cache and is released once it is closed.
        HSCashCenterManager.getInstance().onRewardShown();
        RewardAdManager.getInstance().prepareShow(shownAd, "");
        shownAd.show(activity, rewardPlacementName);
    }


    public RewardAd getRewardAd() {
        return rewardAd;
    }

    /**
     * Replaces the cached ad without releasing the previous one or changing lastActivityHash.
     */
    public void setRewardAd(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    /**
     * 释放广告
     */
    public void releaseAds() {

        // Each cached ad is released and nulled, but the loaders are left alone. A load still
        // pending can therefore fill the cache again afterwards.
        Log.i("AdUtils", "releaseAds");
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        if (acbNativeAd != null) {
            acbNativeAd.release();
            acbNativeAd = null;
        }
    }

}
