/*
 * Adapts a Kuaishou KsNativeAd into NativeAdBase. The constructor keeps the ad, copies its raw
 * material JSON into rawData by reflection, stores the context, and attaches a download listener
 * that shows a toast when a download starts. The getters map SDK fields into the base class's text
 * and image slots. fillPrimaryView either builds and reuses a single SDK video view or falls back
 * to the base image path. registerClickViews hands the views to the SDK, and the SDK's click and
 * show callbacks become onAdClick and notifyAdImpression. doRelease clears nativeAd, and most
 * methods and callbacks check it before using it.
 */
package sdk.ads.core.adapter.kuaishounative;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import com.bumptech.glide.Glide;

import ad.model.AdConfig;
import ad.model.NativeAdBase;
import net.vallara.ads.base.ContainerView.AdContainer;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import org.json.JSONObject;

/**
 * Adapter exposing a Kuaishou KsNativeAd through NativeAdBase. After doRelease clears nativeAd,
 * the text getters return empty strings, and getCallToAction returns the default "开始下载".
 */
public class KuaishouNativeAd extends NativeAdBase {
    public Context context;
    public KsNativeAd nativeAd;
    /**
     * Built once by fillPrimaryView and reused on later calls, so every container shows the same
     * View instance.
     */
    public View videoView;

    public KuaishouNativeAd(AdConfig adConfig, KsNativeAd nativeAd, Context context) {
        super(adConfig);
        this.nativeAd = nativeAd;
        // parseRawData runs before context is assigned; it reads only nativeAd.
        parseRawData();
        this.context = context;
        this.nativeAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.info("AcbKuaishouNativeAd", "onIdle");
            }

            @Override
            public void onDownloadStarted() {
                // nativeAd is read when the callback fires, not captured at construction, so a
                // download that starts after doRelease shows no toast.
                KsNativeAd currentAd = KuaishouNativeAd.this.nativeAd;
                if (currentAd == null) {
                    return;
                }
                Toast.makeText(KuaishouNativeAd.this.context, "正在下载 " + currentAd.getAppName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgressUpdate(int i) {
                Logger.info("AcbKuaishouNativeAd", "onProgressUpdate" + i);
            }

            @Override
            public void onDownloadFinished() {
                Logger.info("AcbKuaishouNativeAd", "onDownloadFinished");
            }

            @Override
            public void onDownloadFailed() {
                Logger.info("AcbKuaishouNativeAd", "onDownloadFailed");
            }

            @Override
            public void onInstalled() {
                Logger.info("AcbKuaishouNativeAd", "onInstalled");
            }
        });
    }

    public void onAttached() {
    }

    @Override
    public void renderAdChoice(AdContainer adViewContainer) {
        super.renderAdChoice(adViewContainer);
        ViewGroup adChoiceView = adViewContainer.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            String adSourceLogoUrl = nativeAd.getAdSourceLogoUrl(1);
            if (!TextUtils.isEmpty(adSourceLogoUrl)) {
                adChoiceView.setVisibility(View.VISIBLE);
                ImageView imageView = new ImageView(adViewContainer.getContext());
                // The size is in pixels, because ViewGroup.addView(view, width, height) takes
                // pixel values, so the logo is 72 by 72 pixels.
                int logoSize = 72;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(logoSize, logoSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide is given the context stored by the constructor, not the container's
                // context.
                Glide.with(context).load(adSourceLogoUrl).into(imageView);
                adChoiceView.addView(imageView, logoSize, logoSize);
            }
        }
    }

    @Override
    public String getDescription() {
        // If the SDK returns a null description it is passed through as is; only a null nativeAd
        // gives an empty string.
        return nativeAd == null ? "" : nativeAd.getAdDescription();
    }

    @Override
    public String getCallToAction() {
        if (nativeAd == null) {
            return "开始下载";
        }
        String actionDescription = nativeAd.getActionDescription();
        // An empty or null action text also falls back to "开始下载", so the button label is never
        // blank.
        return TextUtils.isEmpty(actionDescription) ? "开始下载" : actionDescription;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        String appIconUrl = nativeAd.getAppIconUrl();
        return appIconUrl == null ? "" : appIconUrl;
    }

    @Override
    public String getImageUrl3() {
        if (nativeAd == null) {
            return "";
        }
        // Only the first image is used. A null or empty list, or a null URL, gives an empty
        // string.
        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return "";
        }
        KsImage ksImage = imageList.get(0);
        String imageUrl = ksImage.getImageUrl();
        return imageUrl == null ? "" : imageUrl;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getAdvertiser() {
        return nativeAd == null ? "" : nativeAd.getAdSource();
    }

    @Override
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        // Material type 1 is shown through the SDK's video view
        if (nativeAd != null && nativeAd.getMaterialType() == 1) {
            if (videoView == null) {
                // The setting is inverted: videoStartMuted true gives sound off, and false gives
                // sound on. It is read only when the view is first built.
                boolean videoVoiceEnabled = !ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(videoVoiceEnabled)
                        .dataFlowAutoStart(true)
                        .build();
                videoView = nativeAd.getVideoView(this.context, playConfig);
            }

            View currentVideoView = videoView;
            if (currentVideoView == null) {
                return;
            }

            ViewParent parent = currentVideoView.getParent();
            // An Android View can have only one parent, and adding one that already has a parent
            // throws IllegalStateException. The view is therefore detached from its earlier
            // container before it is reused.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }

            acbNativeAdPrimaryView.setCustomView(videoView);
            return;
        }

        // For other material types the base class fills the image, and it is then stretched with
        // FIT_XY to fill the view, whatever its aspect ratio.
        super.fillPrimaryView(context, acbNativeAdPrimaryView);
        ImageView normalImageView = acbNativeAdPrimaryView.getNormalImageView();
        if (normalImageView != null) {
            normalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public boolean shouldInterceptClick(AdContainer adViewContainer) {
        return false;
    }

    @Override
    public void registerClickViews(View rootView, List<View> list) {
        if (nativeAd == null) {
            return;
        }

        Context context = rootView.getContext();
        // The SDK call needs an Activity. With any other context the method returns without
        // registering, so no clicks or impressions are reported for this view.
        if (!(context instanceof Activity)) {
            return;
        }

        // The caller's list is copied into a new ArrayList, so the caller's list is not the one
        // passed to the SDK.
        ArrayList<View> clickViewList = new ArrayList<>(list);

        // rootView is cast to ViewGroup, so a plain View here throws a ClassCastException.
        nativeAd.registerViewForInteraction((Activity) context,
                (ViewGroup) rootView,
                clickViewList, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        Logger.info("AcbKuaishouNativeAd", "onAdClicked");
                        // Both callbacks check nativeAd, so events that arrive after doRelease are
                        // dropped.
                        if (nativeAd != null) {
                            KuaishouNativeAd.this.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        if (nativeAd != null) {
                            Logger.debug("AcbKuaishouNativeAd", "onAdShow");
                            KuaishouNativeAd.this.notifyAdImpression();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (nativeAd != null) {
            nativeAd = null;
        }
    }

    // Reads the raw material JSON out of the SDK's internal fields via reflection
    public final void parseRawData() {
        try {
            // As in the rewarded adapter, field a must be declared on the runtime class itself.
            // Its mOriginJString value must be JSON text; any failure is logged, and rawData keeps
            // its earlier value.
            Field fieldA = nativeAd.getClass().getDeclaredField("a");
            fieldA.setAccessible(true);
            Object objData = fieldA.get(nativeAd);
            Field fieldMOriginJString = objData.getClass().getDeclaredField("mOriginJString");
            fieldMOriginJString.setAccessible(true);
            Object objStr = fieldMOriginJString.get(objData);
            rawData = new JSONObject((String) objStr);
        } catch (Exception e) {
            Logger.error("Ks SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public String getPackageName() {
        return "";
    }
}
