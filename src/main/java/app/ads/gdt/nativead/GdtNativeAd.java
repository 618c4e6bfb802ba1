/*
 * Wraps one unified native ad from the GDT SDK as a NativeAdBase, exposing its title, description,
 * icon, image and call-to-action text, and binding it to views for display. The constructor reads
 * the raw ad JSON by reflection. It installs an event listener that reports impression and click
 * tracking URLs before notifying the base class. It also registers application-wide activity
 * callbacks that resume or destroy the ad when a whitelisted activity resumes or is destroyed.
 * fillPrimaryView creates the MediaView for video ads and registerClickViews stores the click
 * views; wrapAdView then uses both to bind the ad, and doRelease unregisters the callbacks and
 * destroys the SDK object.
 */
package app.ads.gdt.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import app.ads.gdt.DownloadConfirmDialog;

import sdk.ads.internal.common.AdClickHelper;

import sdk.ads.core.nativeads.ActivityWhitelist;
import ad.model.AdConfig;
import ad.model.NativeAdBase;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.lang.reflect.Field;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.AdContainer;

import org.json.JSONObject;

public class GdtNativeAd extends NativeAdBase {
    /**
     * Created in the constructor from the passed context; it reports the tracking URL lists when
     * the ad is exposed or clicked.
     */
    public final AdClickHelper adViewHelper;
    public NativeUnifiedADData nativeAdData;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Read from the "videoStartMuted" config key in the constructor, defaulting to true, and
     * copied into every VideoOption that buildVideoOption builds.
     */
    public boolean autoPlayMuted = true;
    /**
     * Set only by fillPrimaryView for NATIVE_VIDEO ads and later passed to bindMediaView in
     * wrapAdView, so fillPrimaryView must run first for video to bind. It is cleared on release or
     * when a whitelisted activity is destroyed.
     */
    public MediaView mediaView;
    /**
     * Stored by registerClickViews and handed to bindAdToView in wrapAdView; it stays null until
     * registerClickViews runs while the ad exists.
     */
    public List<View> clickViews;
    /**
     * Passed to bindMediaView, but every callback is empty, so video events are not forwarded
     * anywhere.
     */
    public NativeADMediaListener mediaListener = new NativeADMediaListener() {
        @Override public void onVideoInit() {}

        @Override public void onVideoLoading() {}

        @Override public void onVideoReady() {}

        @Override public void onVideoLoaded(int videoDuration) {}

        @Override public void onVideoStart() {}

        @Override public void onVideoPause() {}

        @Override public void onVideoResume() {}

        @Override public void onVideoCompleted() {}

        @Override public void onVideoError(AdError adError) {}

        @Override public void onVideoStop() {}

        @Override public void onVideoClicked() {}
    };

    public GdtNativeAd(final AdConfig adConfig, NativeUnifiedADData nativeAdData, Context context) {
        super(adConfig);
        this.adViewHelper = new AdClickHelper(context);
        autoPlayMuted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
        this.nativeAdData = nativeAdData;
        // Must run after nativeAdData is assigned, since it reflects over that object; on any
        // exception it only logs, and this call leaves rawData unset.
        extractRawData();
        this.nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.debug("testOnShow:", "onShow");
                if (adViewHelper != null) {
                    // Impression tracking URLs are reported before the base class is notified,
                    // once for each exposure callback from the SDK.
                    adViewHelper.report(adConfig.getImpressionTrackUrls());
                }
                notifyAdImpression();
            }

            @Override
            public void onADClicked() {
                Logger.debug("AcbGdtNativeAd", "AcbGdtNativeAd onADClicked");
                if (adViewHelper != null) {
                    adViewHelper.report(adConfig.getClickTrackUrls());
                }
                onAdClick();
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {}

            @Override
            public void onADStatusChanged() {}
        });
        this.nativeAdData.setDownloadConfirmListener(new DownloadConfirmDialog());
        // The callbacks reference this ad instance and stay registered application-wide until
        // doRelease unregisters them.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                String adActivityName = activity.getComponentName().getClassName();
                // Only activities in the shared whitelist affect the ad; lifecycle events from
                // every other activity are ignored.
                if (ActivityWhitelist.getInstance().contains(adActivityName)) {
                    // Any exception from resume is caught and dropped, so it never propagates into
                    // the activity lifecycle dispatch.
                    try {
                        if (GdtNativeAd.this.nativeAdData != null) {
                            GdtNativeAd.this.nativeAdData.resume();
                        }
                    } catch (Exception e) {
                        // failures while resuming are ignored
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                String adActivityName = activity.getComponentName().getClassName();
                if (ActivityWhitelist.getInstance().contains(adActivityName)) {
                    if (GdtNativeAd.this.nativeAdData != null) {
                        // Destroys the SDK object when a whitelisted activity ends; the
                        // nativeAdData field itself stays set until doRelease.
                        GdtNativeAd.this.nativeAdData.destroy();
                    }
                    if (mediaView != null) {
                        mediaView = null;
                    }
                }
            }
        };
        AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public boolean isVideoSupported(AdContainer adViewContainer) {
        // Always reports no video support, whatever the container holds.
        return false;
    }

    @Override
    public void onBind(AdContainer adViewContainer) {
        super.onBind(adViewContainer);
    }

    @Override
    public View wrapAdView(AdContainer adViewContainer, Context context, View view) {
        // When the base default view applies, the GDT container and the SDK binding are skipped
        // entirely.
        if (useDefaultAdView(adViewContainer)) {
            return super.wrapAdView(adViewContainer, context, view);
        } else {
            NativeAdContainer containerView = new NativeAdContainer(context);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The wrapped view keeps its own layout size; without layout params, both dimensions
            // fall back to WRAP_CONTENT.
            int width = layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.width;
            int height = layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.height;
            containerView.addView(view, width, height);
            if (nativeAdData != null) {
                // Binds the ad to the GDT container so the SDK handles exposure and clicks on the
                // stored click views; the third argument is passed as null.
                nativeAdData.bindAdToView(context, containerView, null, clickViews);
                // Video is bound only when the container has a primary view and the ad is
                // NATIVE_VIDEO. Headphone control is off and the policy is ALWAYS, so
                // buildVideoOption returns a non-null option.
                if (adViewContainer.getAdPrimaryView() != null && nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    nativeAdData.bindMediaView(mediaView, buildVideoOption(false, VideoOption.AutoPlayPolicy.ALWAYS), mediaListener);
                }
            }
            return containerView;
        }
    }

    @Override
    public String getDescription() {
        return nativeAdData == null ? "" : nativeAdData.getDesc();
    }

    @Override
    public String getCallToAction() {
        // For app ads, the SDK app status selects a fixed label. Non-app ads and unlisted statuses
        // share one label, and a missing ad gives a placeholder.
        if (nativeAdData != null) {
            if (nativeAdData.isAppAd()) {
                switch (nativeAdData.getAppStatus()) {
                    case 0:
                        return "点击下载";
                    case 1:
                        return "点击启动";
                    case 2:
                        return "点击更新";
                    case 4:
                        // Status 4 appends the progress when it is positive: progress 35 yields
                        // the label followed by "35%", while progress 0 yields the bare label.
                        return nativeAdData.getProgress() > 0 ? "下载中" + nativeAdData.getProgress() + "%" : "下载中";
                    case 8:
                        return "下载完成";
                    case 16:
                        return "下载失败,点击重试";
                    default:
                        return "查看详情";
                }
            } else {
                return "查看详情";

            }
        } else {
            return "……";

        }
    }

    @Override
    public String getIconUrl() {
        return nativeAdData == null ? "" : nativeAdData.getIconUrl();
    }

    @Override
    public String getImageUrl3() {
        return nativeAdData == null ? "" : nativeAdData.getImgUrl();
    }

    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAdData == null ? "" : nativeAdData.getTitle();
    }

    @Override
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        // Video ads get a fresh MediaView as the custom primary view, which wrapAdView later
        // binds; other ads use the base image view, stretched with FIT_XY.
        if (nativeAdData != null && nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            mediaView = new MediaView(context);
            acbNativeAdPrimaryView.setCustomView(mediaView);
        } else {
            super.fillPrimaryView(context, acbNativeAdPrimaryView);
            ImageView imageView = acbNativeAdPrimaryView.getNormalImageView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Returns null when headphoneControled is true. Otherwise it sets the auto-play policy only
     * for ALWAYS or WIFI, leaving the builder default for any other value, and always applies
     * autoPlayMuted.
     */
    public VideoOption buildVideoOption(boolean headphoneControled, int playPolicy) {
        VideoOption.Builder builder = null;
        if (!headphoneControled) {
            builder = new VideoOption.Builder();
            if (playPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            } else if (playPolicy == VideoOption.AutoPlayPolicy.WIFI) {
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
            }
            builder.setAutoPlayMuted(autoPlayMuted);
        }
        return builder == null ? null : builder.build();
    }

    @Override
    public void registerClickViews(View adView, List<View> clickViews) {
        // Click views are kept only while the ad exists, and the adView argument is not used.
        if (nativeAdData == null) {
            return;
        }
        this.clickViews = clickViews;
    }

    public void onDisplay() {}

    @Override
    public void doRelease() {
        super.doRelease();
        // Unregisters the lifecycle callbacks and detaches the event listener before destroying.
        // It then nulls the field, so the getters return empty values afterward; all of this is
        // skipped when nativeAdData is already null.
        if (nativeAdData != null) {
            AppContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            nativeAdData.setNativeAdEventListener(null);
            nativeAdData.destroy();
            nativeAdData = null;
        }
        if (mediaView != null) {
            mediaView = null;
        }
    }

    @Override
    public String getAdvertiser() {
        return "";
    }

    @Override
    public String getPackageName() {
        return null;
    }

    // Reads the raw ad JSON out of the SDK's internal objects by reflection.
    public final void extractRawData() {
        // Follows a chain of declared fields: "a" on the ad data object, then "s" on that value,
        // then "I" on the superclass of the next value's class, and casts the result to
        // JSONObject. A missing field, a null link or a failed cast is caught and logged.
        try {
            Field adDataField = nativeAdData.getClass().getDeclaredField("a");
            adDataField.setAccessible(true);
            Object adDataRef = adDataField.get(nativeAdData);
            Field gdtAdManager = adDataRef.getClass().getDeclaredField("s");
            gdtAdManager.setAccessible(true);
            Object gdtAdManagerObject = gdtAdManager.get(adDataRef);
            // The lookup targets the superclass because getDeclaredField does not search inherited
            // fields.
            Field dac = gdtAdManagerObject.getClass().getSuperclass().getDeclaredField("I");
            dac.setAccessible(true);
            rawData = (JSONObject) dac.get(gdtAdManagerObject);
        } catch (Exception e) {
            Logger.error("GDT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }
}
