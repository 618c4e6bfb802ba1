/*
 * Native ad base that preloads an ad's icon and image through ResourceLoader and binds its text
 * and images into an AdContainer's views. It also registers click views and reports show and click
 * events to listeners and statistics. preLoad runs the loading on ThreadManager's work handler and
 * posts results back to the calling thread, unless cancelLoad has set loadCancelled by then.
 * registerView2 binds the views and registers clicks; subclasses then call notifyShown and
 * notifyClicked, which use the adChance and showTime stored there. doRelease marks the ad
 * released, unregisters it, cancels pending loads and drops both listeners.
 */
package net.vallara.ads.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.AdContainer;
import net.vallara.ads.base.LogEvent.AdLogHelper;
import net.vallara.ads.base.LogEvent.LogEventDispatcher;
import net.vallara.ads.base.config.FeatureFlags;
import net.vallara.ads.common.imageloader.ImageLoadRequest;
import net.vallara.ads.common.report.EventReporter;
import net.vallara.ads.common.session.SessionTracker;
import net.vallara.ads.common.utils.AcbLog;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.AdStatsReporter;
import ad.report.AppContext;
import net.vallara.ads.common.utils.TaskRunner;
import ad.report.ThreadManager;
import net.vallara.autopilot.AutopilotEvent;

public abstract class AcbNativeAd extends BaseAd {

    public final static String TAG = "AcbNativeAd";

    /**
     * These are bit flags and can be combined: ICON_TYPE | IMAGE_TYPE = 3 asks loadResources for
     * both the icon and the image.
     */
    public static int ICON_TYPE = 0X1;
    public static int IMAGE_TYPE = 0X2;

    public enum AdType {
        UNKNOWN,
        APP,
        CONTENT
    }

    /**
     * The debug overrides replace real ad content only while AcbLog.isDebugging() is true and the
     * value is non-empty; null or "" falls back to the ad's own getter.
     */
    private static String debugPrimaryText = null;
    private static String debugIconText = null;


    private static String debugSubTitle = "";
    private static String debugTitle = "";
    private static String debugBody = "";
    private static String debugAction = "";

    public interface NativeAdEventListener {
        void onShown();

        void onClicked(BaseAd baseAd);
    }

    private NativeAdEventListener eventListener;
    /**
     * Always notified after eventListener on the main thread, and cleared together with it on
     * release.
     */
    private NativeAdEventListener extraEventListener;
    /**
     * Once cancelLoad sets this, preLoad callbacks that are already posted or still pending are
     * dropped instead of reaching the caller's listener.
     */
    private boolean loadCancelled;
    /**
     * Set only by doRelease and read through isReleased.
     */
    private boolean released = false;
    private String pendingTag = null;

    private enum NetworkType {
        Wifi,
        NotWifi,
        NoNetwork
    }

    public AcbNativeAd(AcbVendorConfig config) {
        super(config);
    }

    public interface NativeAdLoadListener {
        void onLoaded(AcbNativeAd ad);

        void onLoadFailed(AcbNativeAd ad, AdError error);
    }

    /**
     * Builds one request per requested flag bit whose URL is non-empty, so a set flag with an
     * empty URL is skipped rather than failed. forceReload is accepted but not read here.
     */
    private void loadResources(int flag, boolean forceReload, final NativeAdLoadListener listener) {
        List<Pair<String, Integer>> requestList = new ArrayList<>();
        if ((ICON_TYPE & flag) == ICON_TYPE && !TextUtils.isEmpty(getIconUrl())) {
            requestList.add(new Pair<String, Integer>(getIconUrl(), ICON_TYPE));
        }
        if ((IMAGE_TYPE & flag) == IMAGE_TYPE && !TextUtils.isEmpty(getImageUrl())) {
            requestList.add(new Pair<String, Integer>(getImageUrl(), IMAGE_TYPE));
        }
        // With nothing to load, onLoaded is posted to a Handler on the current thread's looper
        // instead of being called inline, so callers always get an asynchronous callback.
        if (requestList.isEmpty()) {
            if (listener != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(AcbNativeAd.this);
                    }
                });
            }
            return;
        }

        // Counts finished requests across all callbacks. The listener fires exactly once, when
        // finishedCount reaches the request count: with two requests, the second completion
        // triggers it. firstError is overwritten by each failure, so it holds the error of the
        // failure that finished last.
        class LoadState {
            int finishedCount = 0;
            AdError firstError = null;
        }
        final LoadState state = new LoadState();
        final List<Pair<String, Integer>> finalRequestList = requestList;
        for (final Pair<String, Integer> pair : finalRequestList) {
            final String url = pair.first;
            final int resType = pair.second;

            final ImageLoadRequest req = new ImageLoadRequest(AppContext.getContext(), url, null);
            req.setListener(new ImageLoadRequest.ImageLoadListener() {
                private void finish(AdError error) {
                    state.finishedCount++;
                    if (error != null) {
                        state.firstError = error;
                    }
                    if (state.finishedCount == finalRequestList.size()) {
                        if (listener != null) {
                            if (state.firstError == null) {
                                listener.onLoaded(AcbNativeAd.this);
                            } else {
                                listener.onLoadFailed(AcbNativeAd.this, state.firstError);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    finish(null);
                    AcbLog.debug("AdAdapter", "load resource(" + (resType == ICON_TYPE ? "icon" : "image") + ") success");
                }

                @Override
                public void onFailure(AdError error) {
                    // A failure reported without an error is replaced by AdErrors.getError(21), so
                    // a failed load never reaches onLoadFailed with a null error.
                    finish(error == null ? AdErrors.getError(21) : error);
                    if (AcbLog.isDebugging()) {
                        AcbLog.debug("AdAdapter", "load resource(" + (resType == ICON_TYPE ? "icon" : "image") + ") failed : " + error);
                    }
                }
            });
            // Tagging every request with the instance id lets cancelLoad cancel all of this ad's
            // requests in one call.
            req.setTag(getInstanceId());
            ResourceLoader.getInstance().load(req);

            AcbLog.debug("AdAdapter", "start load resource : " + (resType == ICON_TYPE ? "icon" : "image"));
        }

    }

    private String getInstanceId() {
        // The class name plus the identity hash, for example "FooAd@1234", separates instances
        // even when they are of the same class.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getActionText();

    public abstract String getSubTitle();

    @Override
    public abstract String getPackageName();

    public abstract void unregisterView();

    protected abstract void registerClickViews(View container, List<View> clickableViews);

    protected abstract boolean isPolicyCompliant(AdContainer container);

    private void reportShowCallback() {
        try {
            final HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
            params.put("ui_tag", uiTag);
            params.put("ad_chance", adChance);
            // showTime is restamped here and again in notifyShown, so it ends up holding the later
            // of the two times.
            showTime = System.currentTimeMillis();

            AdStatsReporter.reportShowCallback(placement, sessionId, adChance, getVendorConfig(), loadId);
            LogEventDispatcher.getInstance().dispatch("ad_show_success_callback", params, getMeta());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将广告主视图包裹到新的 FrameLayout 中
     *
     * @param context 上下文
     * @param primary 广告主视图
     * @return 包裹后的 FrameLayout
     */
    public View wrapInContainer(final AdContainer adContainer, Context context, View primary) {
        // The wrapper keeps the primary view's own width and height and falls back to WRAP_CONTENT
        // for both when it has no layout params. The primary view must not already have a parent,
        // or addView throws IllegalStateException.
        FrameLayout tmpContainer = new FrameLayout(context);
        ViewGroup.LayoutParams params = primary.getLayoutParams();
        tmpContainer.addView(primary, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        tmpContainer.setVisibility(View.VISIBLE);
        return tmpContainer;
    }

    public void preLoad(int type, boolean forceReload, final NativeAdLoadListener listener) {
        // The Handler binds to the calling thread's looper, so preLoad must be called from a
        // thread that has one. Results come back on that thread, while the loading itself runs on
        // the work handler.
        final Handler handler = new Handler();
        ThreadManager.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {

                // With a null listener the resources are still loaded, but no callback is wrapped
                // or posted.
                loadResources(type, forceReload, listener == null ? null : new NativeAdLoadListener() {
                    @Override
                    public void onLoaded(final AcbNativeAd ad) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // loadCancelled is checked at delivery time, so a cancelLoad
                                // issued after the load finished but before this runnable runs
                                // still suppresses the callback.
                                if (!loadCancelled) {
                                    listener.onLoaded(ad);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(final AcbNativeAd ad, final AdError error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!loadCancelled) {
                                    listener.onLoadFailed(ad, error);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    protected void bindIcon(Context context, AcbNativeAdIconView adIconView) {
        String url = null;
        // In debug mode a non-empty debugIconText is bound in place of the real icon URL;
        // bindPrimary does the same with debugPrimaryText for the image.
        if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugIconText)) {
            url = debugIconText;
        } else {
            url = getIconUrl();
        }
        adIconView.bind(context, url);
    }

    protected void bindPrimary(Context context, AcbNativeAdPrimaryView adPrimaryView) {
        String url = null;
        if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugPrimaryText)) {
            url = debugPrimaryText;
        } else {
            url = getImageUrl();
        }
        adPrimaryView.bind(context, url);
    }

    public void setEventListener(NativeAdEventListener adEventListener) {
        eventListener = adEventListener;
    }

    public void registerView2(AdContainer hsNativeAdContainerView, List<View> clickableViews, boolean batchMode, String titleContainer) {

        // A null container logs "ad_show_failed" unless batchMode is set. It returns before
        // adChance or showTime are touched, so the values from any earlier registration remain.
        if (null == hsNativeAdContainerView) {
            AcbLog.debug("registerView(), hsNativeAdContainerView is null, Return Null!");

            if (!batchMode) {
                HashMap<String, String> map = AdLogHelper.createParams(getVendorConfig());
                map.put("reason", "hsNativeAdContainerView is empty");
                AdLogHelper.log("ad_show_failed", map, 1);
            }
            return;
        }
        // The adChance and showTime stored here are what the later notifyShown and notifyClicked
        // reports carry.
        adChance = titleContainer;
        final HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());

        params.put("ui_tag", uiTag);
        params.put("ad_chance", adChance);
        showTime = System.currentTimeMillis();

        bindViews(hsNativeAdContainerView);
        View hsNativeAdContentView = hsNativeAdContainerView.getContentView();
        // A container that breaks policy is still bound and registered; the only effect is a
        // debug-build toast when the vendor's policy mode is TOAST.
        if (!isPolicyCompliant(hsNativeAdContainerView)) {
            if (null != getVendorConfig().getPolicyConfig() &&
                    getVendorConfig().getPolicyConfig().getBreakingMode() == AcbPolicyConfig.PolicyBreakingMode.TOAST) {
                if (AcbLog.isDebugging()) {
                    Context context = hsNativeAdContentView.getContext();
                    String msg = getVendor().name() + "元素显示不全，不符合Policy";
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        registerClickViews(hsNativeAdContentView, clickableViews);

        String name = getVendor().name().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(name)
                && name.endsWith("native")) {
            HashMap<String, String> d = new HashMap<>();
            d.put(getVendorConfig().getAdType(), "");
        }
    }

    public boolean isTier2Enabled(AdContainer adContainer) {
        // Both conditions must hold: the feature flag at adAdapter / lowercased vendor name /
        // Tier2PageInUse, which defaults to false, and policy compliance of the container.
        return (FeatureFlags.isEnabled(false, new String[]{"adAdapter", getVendor().name().toLowerCase(Locale.ENGLISH), "Tier2PageInUse"})) && isPolicyCompliant(adContainer);
    }

    /**
     * Each bound child is made non-clickable so it does not consume taps itself; clicks are wired
     * only to the views later passed to registerClickViews.
     */
    protected void bindViews(AdContainer adContainer) {
        View tmp = adContainer.getAdTitleView();
        if (tmp != null) {
            tmp.setClickable(false);
            if (tmp instanceof TextView) {
                if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugTitle)) {
                    ((TextView) tmp).setText(debugTitle);
                } else {
                    ((TextView) tmp).setText(getTitle());
                }
            }
        }

        tmp = adContainer.getAdSubTitleView();
        if (tmp != null) {
            tmp.setClickable(false);
            if (tmp instanceof TextView) {
                if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugSubTitle)) {
                    ((TextView) tmp).setText(debugSubTitle);
                } else {
                    ((TextView) tmp).setText(getSubTitle());
                }
            }
        }

        tmp = adContainer.getAdBodyView();
        if (tmp != null) {
            tmp.setClickable(false);
            if (tmp instanceof TextView) {
                if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugBody)) {
                    ((TextView) tmp).setText(debugBody);
                } else {
                    ((TextView) tmp).setText(getBody());
                }
            }
        }

        tmp = adContainer.getAdActionView();
        if (tmp != null) {
            tmp.setClickable(false);
            // Button is tested before TextView because Button is a TextView subclass. In both
            // branches an empty or null action text hides the view with GONE instead of showing an
            // empty label.
            if (tmp instanceof Button) {
                if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugAction)) {
                    ((Button) tmp).setText(debugAction);
                } else if (getActionText() == null || getActionText().length() < 1) {
                    tmp.setVisibility(View.GONE);
                } else {
                    ((Button) tmp).setText(getActionText());
                }
            } else if (tmp instanceof TextView) {
                if (AcbLog.isDebugging() && !TextUtils.isEmpty(debugAction)) {
                    ((TextView) tmp).setText(debugAction);
                } else if (getActionText() == null || getActionText().length() < 1) {
                    tmp.setVisibility(View.GONE);
                } else {
                    ((TextView) tmp).setText(getActionText());
                }
            }
        }

        AcbNativeAdIconView adIconView = adContainer.getAdIconView();
        if (adIconView != null) {
            adIconView.setClickable(false);
            bindIcon(adContainer.getContext(), adIconView);
        }

        AcbNativeAdPrimaryView adPrimaryView = adContainer.getAdPrimaryView();
        if (adPrimaryView != null) {
            adPrimaryView.setClickable(false);
            // Clearing the primary view first keeps a reused container from stacking a new image
            // on top of the old one.
            adPrimaryView.removeAllViews();
            bindPrimary(adContainer.getContext(), adPrimaryView);
        }

        // clear and hide the default adChoiceView
        ViewGroup adChoiceView = adContainer.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAdinfo() {
        return "vendor = " + getVendor() + ", packageName = " + getPackageName() + ", title = " + getTitle() + ", body = "
                + getBody() + ", cpm = " + getCpmInfo() + ", ecpm = " + getEcpm() + ", expireTime = " + (int) getExpiredTime();
    }

    @Override
    protected void doRelease() {
        super.doRelease();
        released = true;
        unregisterView();
        cancelLoad();
        eventListener = null;
        extraEventListener = null;
    }

    @Override
    public boolean equalsAd(Object obj) {
        // Two ads match by package name when both have one. If either is empty they must match on
        // both title and body: an ad with package "x" and one with "" are compared by title and
        // body only.
        if (!(obj instanceof AcbNativeAd)) {
            return false;
        }
        AcbNativeAd nativeAd = (AcbNativeAd) obj;

        if (TextUtils.isEmpty(getPackageName()) || TextUtils.isEmpty(nativeAd.getPackageName())) {
            return TextUtils.equals(getTitle(), nativeAd.getTitle()) && TextUtils.equals(getBody(), nativeAd.getBody());
        } else {
            return TextUtils.equals(getPackageName(), nativeAd.getPackageName());
        }
    }

    public boolean isPolicyExempt() {
        return false;
    }

    public void cancelLoad() {
        // The flag is set at once on the caller's thread so that posted preLoad results are
        // dropped right away. The actual cancel runs on the work handler, the same thread that
        // starts the loads.
        loadCancelled = true;
        ThreadManager.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                AcbLog.debug("AdAdapter", "cancelLoadResource");
                ResourceLoader.getInstance().cancel(getInstanceId());
            }
        });
    }

    public void notifyShown() {
        // Runs the show callback report first. Listener callbacks are then posted to the main
        // thread, and the show statistics follow on the caller's thread without waiting for them.
        reportShowCallback();

        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onShown();
                }

                if (extraEventListener != null) {
                    extraEventListener.onShown();
                }
            }
        });
        final HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
        params.put("ui_tag", uiTag);
        params.put("ad_chance", adChance);
        showTime = System.currentTimeMillis();
        LogEventDispatcher.getInstance().dispatch("ad_show_success", params, getMeta());
        AdStatsReporter.reportShow(placement, sessionId, adChance, getVendorConfig(), loadId);
        AcbAdsProvider.notifyAdShown();
    }

    public void notifyClicked() {
        // Listeners are notified on the main thread. The Autopilot click event goes only to vendor
        // names ending in "native", but the click is logged and reported for every vendor.
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onClicked(AcbNativeAd.this);
                }

                if (extraEventListener != null) {
                    extraEventListener.onClicked(AcbNativeAd.this);
                }
            }
        });

        String name = getVendor().name().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(name)
                && name.endsWith("native")) {

            AcbLog.info("AutopilotAdClick - " + name);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().getAdType(), "");
            EventReporter.report("lib_3", hashMap);
            EventReporter.report("lib_3", null);

            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    AutopilotEvent.logAdClick(AutopilotEvent.AdType.NativeAds, getVendor().name());
                }
            }, "Autopilot");
        }

        HashMap<String, String> params = AdLogHelper.createParams(getVendorConfig());
        params.put("ui_tag", uiTag);
        params.put("ad_chance", adChance);
        // clickTime is stamped before logging. reportClick receives the showTime stored by
        // registerView2 or notifyShown, so the click can be related to the show.
        clickTime = System.currentTimeMillis();
        AdLogHelper.log("ad_click", params, 1);
        LogEventDispatcher.getInstance().dispatch("ad_click", params, getAdClickMeta());
        AdStatsReporter.reportClick(placement, adChance, sessionId, showTime, getVendorConfig(), loadId);
        AcbAdsProvider.notifyAdClicked();
        SessionTracker.track(params, getAdMetaInfo(), clickTime);
    }

    public boolean isReleased() {
        return released;
    }

    public List<String> getSupportedKeys() {
        // A fresh list of seven keys is built on each call, so callers may modify it without
        // affecting other callers.
        List<String> supportKeys = new ArrayList<>();
        supportKeys.add("image");
        supportKeys.add("icon");
        supportKeys.add("title");
        supportKeys.add("body");
        supportKeys.add("subtitle");
        supportKeys.add("callToAction");
        supportKeys.add("content");
        return supportKeys;
    }

    @Override
    public void preLoadIcon() {
        // Both preloads pass no listener, so they only warm the resource cache, and forceReload is
        // true for both.
        preLoad(ICON_TYPE, true, null);
    }

    @Override
    public void preLoadImage() {
        preLoad(IMAGE_TYPE, true, null);
    }
}
