/*
 * Adapts an ad SDK feed ad or plain native ad to the shared native-ad model. Getters read the
 * title, text, button label, icon and cover from whichever object was given, and fall back to
 * defaults when it is missing. Each constructor stores one ad kind and copies its creative JSON
 * into rawData by reflection; useNativeAd then steers the getters and registerClickViews to the
 * right object. bindView adds the choice and dislike icons and hooks the SDK dislike dialog.
 * fillPrimaryView either embeds the SDK's own view or uses the base image layout, and
 * registerClickViews connects taps and impressions to base class events and tracking reports.
 */
package ads.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import sdk.ads.internal.common.AdClickHelper;

import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.NativeAdBase;
import net.vallara.ads.base.ContainerView.AdContainer;

import ad.model.ActivityTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ToutiaoAdapter.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import org.json.JSONObject;

/**
 * 头条原生广告
 */
public class ToutiaoNativeAd extends NativeAdBase {

    /**
     * Set only by the feed constructor; bindView and fillPrimaryView test this field directly
     * instead of useNativeAd.
     */
    public TTFeedAd feedAd;

    /**
     * Set only by the native-ad constructor.
     */
    public TTNativeAd nativeAd;

    /**
     * True only after the native-ad constructor; the getters and registerClickViews branch on it.
     */
    public boolean useNativeAd;

    /**
     * Caches the SDK view for the feed path of fillPrimaryView, so later fills reuse it instead of
     * asking the SDK again.
     */
    public View adView;

    /**
     * Created only in the feed constructor; for native-ad instances it stays null, and the click
     * and show callbacks skip their tracking reports.
     */
    public AdClickHelper adListener;

    public ToutiaoNativeAd(Context context, AdConfig config, TTFeedAd feedAd) {
        super(config);
        this.feedAd = feedAd;
        // Reflection failures are logged, not thrown, so the ad is still built when its raw data
        // can't be read.
        loadRawDataFromFeed();
        adListener = new AdClickHelper(context);
    }

    public ToutiaoNativeAd(Context context, AdConfig config, TTNativeAd nativeAd) {
        super(config);
        this.nativeAd = nativeAd;
        loadRawDataFromNative();
        useNativeAd = true;
    }

    @Override
    public void bindView(AdContainer viewContainer) {
        super.bindView(viewContainer);

        // Existing children are removed first, so binding again leaves one choice icon rather than
        // stacking them.
        ViewGroup adChoiceView = viewContainer.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.VISIBLE);
            ImageView view = new ImageView(viewContainer.getContext());
            view.setImageResource(R.drawable.tt_choice_ic);
            adChoiceView.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a null dislike view the icon step is skipped, and setupDislike below can then throw
        // on it; the catch absorbs that.
        ImageView adDislikeView = viewContainer.getAdDislikeView();
        if (adDislikeView != null) {
            adDislikeView.setVisibility(View.VISIBLE);
            adDislikeView.setImageResource(R.drawable.ad_dislike);
        }

        // 设置点❌相关
        try {
            // Feed ads take precedence. When neither ad is set, setupDislike is handed null, and
            // that exception is swallowed like any other, so the rest of binding is unaffected.
            if (feedAd != null) {
                setupDislike(feedAd, adDislikeView);
            } else {
                setupDislike(nativeAd, adDislikeView);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getDescription() {
        // Returns an empty string when the chosen ad is missing, for example after doRelease;
        // otherwise the SDK value is passed through unchanged.
        if (useNativeAd) {
            if (nativeAd == null) {
                return "";
            }
            return nativeAd.getDescription();
        } else {
            if (feedAd == null) {
                return "";
            }
            return feedAd.getDescription();
        }
    }

    @Override
    public String getCallToAction() {
        // Falls back to "开始下载" both when the ad is missing and when the SDK gives a null or empty
        // label.
        if (useNativeAd) {
            if (nativeAd == null) {
                return "开始下载";
            }
            String buttonText = nativeAd.getButtonText();
            return TextUtils.isEmpty(buttonText) ? "开始下载" : buttonText;
        } else {
            if (feedAd == null) {
                return "开始下载";
            }
            String buttonText = feedAd.getButtonText();
            return TextUtils.isEmpty(buttonText) ? "开始下载" : buttonText;
        }
    }

    @Override
    public String getIconUrl() {
        String iconUrl = "";
        // Gives an empty string when the ad or its icon is absent; otherwise it returns the icon's
        // URL exactly as the SDK reports it.
        if (useNativeAd) {
            if (nativeAd == null) {
                return iconUrl;
            }
            TTImage icon = nativeAd.getIcon();
            if (icon == null) {
                return iconUrl;
            }
            iconUrl = icon.getImageUrl();
        } else {
            if (feedAd == null) {
                return iconUrl;
            }
            TTImage icon = feedAd.getIcon();
            if (icon == null) {
                return iconUrl;
            }
            iconUrl = icon.getImageUrl();
        }
        return iconUrl;
    }

    @Override
    public String getImageUrl3() {
        String imageUrl3 = "";
        // Only the first image of the list is used. Mode 5, a null or empty list, or a null URL
        // each give an empty string; for a list of three images, the result is the first image's
        // URL.
        if (useNativeAd) {
            if (nativeAd == null) {
                return imageUrl3;
            }
            if (nativeAd.getImageMode() == 5) {
                //图片模式5不取封面
                return imageUrl3;
            }
            List<TTImage> imageList = nativeAd.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return imageUrl3;
            }
            String imageUrl = imageList.get(0).getImageUrl();
            if (imageUrl != null) {
                imageUrl3 = imageUrl;
            }
        } else {
            if (feedAd == null) {
                return imageUrl3;
            }
            if (feedAd.getImageMode() == 5) {
                //图片模式5不取封面
                return imageUrl3;
            }
            List<TTImage> imageList = feedAd.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return imageUrl3;
            }
            String imageUrl = imageList.get(0).getImageUrl();
            if (imageUrl != null) {
                imageUrl3 = imageUrl;
            }
        }
        return imageUrl3;
    }

    @Override
    public String getAdvertiser() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getTitle() {
        if (useNativeAd) {
            if (nativeAd == null) {
                return "";
            }
            return nativeAd.getTitle();
        } else {
            if (feedAd == null) {
                return "";
            }
            return feedAd.getTitle();
        }
    }

    @Override
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // By operator precedence this reads (feedAd != null && mode 5) || feedAd is a
        // TTDrawFeedAd. instanceof is false for null, so a native-ad instance always takes the
        // else branch.
        if (feedAd != null && feedAd.getImageMode() == 5
            || feedAd instanceof TTDrawFeedAd) {
            //使用头条提供的广告视图
            if (adView == null) {
                // The view is fetched only once per instance and reused on later fills.
                adView = feedAd.getAdView();
            }
            // If the SDK gives no view, the primary view is left unfilled.
            if (adView == null) {
                return;
            }
            // A view can have only one parent, so the cached view is detached from its previous
            // container before setCustomView attaches it again.
            ViewParent parent = adView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            primaryView.setCustomView(adView);
        } else {
            super.fillPrimaryView(context, primaryView);
            // Stretches the cover loaded by the base class to the image view's bounds, ignoring
            // its aspect ratio.
            ImageView normalImageView = primaryView.getNormalImageView();
            if (normalImageView != null) {
                normalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Does nothing and doesn't call the base implementation.
     */
    @Override
    public void clearViews() {
    }

    @Override
    public void registerClickViews(View container, List<View> clickViews) {
        if (useNativeAd) {
            if (nativeAd == null) {
                return;
            }
            // Separate copies of the caller's list serve as the click and creative lists, so every
            // given view is registered both ways, and later changes to clickViews don't reach the
            // SDK.
            List<View> click = new ArrayList<>(clickViews);
            List<View> creative = new ArrayList<>(clickViews);
            // container must be a ViewGroup, or the cast throws ClassCastException.
            nativeAd.registerViewForInteraction((ViewGroup) container, click, creative, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Logger.info("AcbToutiaoNativeAd", "onAdClicked");
                    // The base click event needs a non-null ad, while the click tracking URL
                    // depends only on adListener, which is null on this path.
                    if (ad != null) {
                        onAdClick();
                    }
                    if (adListener != null) {
                        adListener.report(getVendorConfig().getClickTrackUrl());
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Logger.info("AcbToutiaoNativeAd", "onAdCreativeClick");
                    // Creative clicks raise the base click event but post no tracking URL, unlike
                    // onAdClicked.
                    if (ad != null) {
                        onAdClick();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Logger.debug("AcbToutiaoNativeAd", "onShow");
                        // Impressions go to notifyAdImpression only when the SDK passes a non-null
                        // ad.
                        notifyAdImpression();
                    }
                    if (adListener != null) {
                        adListener.report(getVendorConfig().getDisplayTrackUrl());
                    }
                }
            });
            // Download progress for this ad is only logged.
            nativeAd.setDownloadListener(downloadListener);
        } else {
            if (feedAd == null) {
                return;
            }
            List<View> creative = new ArrayList<>();
            creative.add(container);
            // Copy of the caller's views, given to the SDK as both the click list and the creative
            // list.
            List<View> clickView = new ArrayList<>();
            clickView.addAll(clickViews);
            feedAd.registerViewForInteraction((ViewGroup) container, clickView, clickView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Logger.info("AcbToutiaoNativeAd", "onAdClicked");
                    if (ad != null) {
                        onAdClick();
                    }
                    if (adListener != null) {
                        // On the feed path adListener exists, so each ordinary click also posts
                        // the click tracking URL.
                        adListener.report(getVendorConfig().getClickTrackUrl());
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Logger.info("AcbToutiaoNativeAd", "onAdCreativeClick");
                    if (ad != null) {
                        onAdClick();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Logger.debug("AcbToutiaoNativeAd", "onShow");
                        notifyAdImpression();
                    }
                    if (adListener != null) {
                        // On the feed path each reported show also posts the display tracking URL,
                        // even when the ad argument is null.
                        adListener.report(getVendorConfig().getDisplayTrackUrl());
                    }
                }
            });
            feedAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    public boolean isAdChoiceEnabled(AdContainer viewContainer) {
        // Returns false for every container; bindView still adds its own choice icon.
        return false;
    }


    @Override
    public void doRelease() {
        // Only the reference this instance was built with is dropped; the SDK object gets no
        // destroy call here, and the getters afterwards return their empty defaults.
        super.doRelease();

        if (feedAd != null) {
            feedAd = null;
        } else if (nativeAd != null) {
            nativeAd = null;
        }
    }

    /**
     * Attached in registerClickViews for either ad kind; every callback only logs at debug level.
     */
    public final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoNativeAd", "下载中回调: fileName: " + fileName + "appName: " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoNativeAd", "下载暂停回调");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoNativeAd", "下载失败回调");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.debug("AcbToutiaoNativeAd", "下载完成回调");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.debug("AcbToutiaoNativeAd", "安装完成回调");
        }

        @Override
        public void onIdle() {
            Logger.debug("AcbToutiaoNativeAd", "绑定下载监听回调");
        }
    };

    /**
     * The dialog is built against the current activity (ActivityTracker) at bind time. If the SDK returns no
     * dialog, no click listener is set and the visible dislike icon does nothing. Choosing a
     * reason notifies dislike; cancel and show are ignored.
     */
    public final void setupDislike(TTNativeAd ttNativeAd, ImageView dislikeView) {
        // ttAdDislike is effectively final, which lets the click listener below capture it.
        TTAdDislike ttAdDislike = ttNativeAd.getDislikeDialog(ActivityTracker.getCurrentActivity());
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Logger.info("AcbToutiaoBannerAd", "onSelected");
                    notifyAdDisliked();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttAdDislike.showDislikeDialog();
                }
            });
        }
    }

    /**
     * Climbs the runtime class chain until it finds the SDK class named
     * com.bytedance.sdk.openadsdk.core.p.a, then reads that class's field h from the feed ad. It
     * passes that object with the tag "embeded_ad" to static method a, and copies the result's
     * model.mExtra JSON into rawData. If no superclass has that name, getSuperclass eventually
     * returns null and the loop throws; the catch logs it like any other reflection failure and
     * leaves rawData unchanged.
     */
    public final void loadRawDataFromFeed() {
        try {
            Class<?> clazz = feedAd.getClass();
            while (!clazz.getName().equals("com.bytedance.sdk.openadsdk.core.p.a")) {
                clazz = clazz.getSuperclass();
            }
            Field field = clazz.getDeclaredField("h");
            field.setAccessible(true);
            Object adObject = field.get(feedAd);

            Class loader = adObject.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method method = loader.getMethod("a", String.class, adObject.getClass(), JSONObject.class);
            Object bObject = method.invoke(null, "embeded_ad", adObject, null);

            Field modelField = bObject.getClass().getDeclaredField("model");
            modelField.setAccessible(true);
            Object model = modelField.get(bObject);

            Field field2 = model.getClass().getDeclaredField("mExtra");
            field2.setAccessible(true);
            rawData = (JSONObject) field2.get(model);

            Logger.info("AcbToutiaoNativeAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoNativeAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as loadRawDataFromFeed, but it starts from nativeAd and passes the tag
     * "interaction".
     */
    public final void loadRawDataFromNative() {
        try {
            Class<?> clazz = nativeAd.getClass();
            while (!clazz.getName().equals("com.bytedance.sdk.openadsdk.core.p.a")) {
                clazz = clazz.getSuperclass();
            }
            Field field = clazz.getDeclaredField("h");
            field.setAccessible(true);
            Object adObject = field.get(nativeAd);

            Class loader = adObject.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.f.c.a.b");
            Method method = loader.getMethod("a", String.class, adObject.getClass(), JSONObject.class);
            Object bObject = method.invoke(null, "interaction", adObject, null);

            Field modelField = bObject.getClass().getDeclaredField("model");
            modelField.setAccessible(true);
            Object model = modelField.get(bObject);

            Field field2 = model.getClass().getDeclaredField("mExtra");
            field2.setAccessible(true);
            rawData = (JSONObject) field2.get(model);

            Logger.info("AcbToutiaoNativeAd", "golden : rawData end : " + (rawData != null));
        } catch (Exception e) {
            Logger.info("AcbToutiaoNativeAd", "golden : rawData error" + e.getMessage());
            Logger.error("TT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }
}
