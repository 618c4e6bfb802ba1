/*
 * Implements a rewarded-video ad view. It takes a bid for a placement from BidManager, checks the
 * bid's buyer type to mark the ad loaded, and on show hands itself to RewardedVideoActivity
 * through a static field before starting that activity. Taps on the image view and link
 * navigations inside the embedded WebView both go through AdClickHandler and are reported to the
 * listener. Script in the WebView calls back into this object to grant the reward, reveal the
 * close button or start a countdown, and those calls are forwarded to the activity attached with
 * setActivity. The expected order is setRewardedvideoAdListener, requestBid, preload, then showAd,
 * with release clearing the ad state.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;

import app.ad.rewarded.RewardedVideoAdPresenter;
import sdk.ads.internal.common.AdClickHelper;
import sdk.ads.internal.common.AdHelper;
import sdk.ads.internal.common.BidManager;
import sdk.ads.internal.common.BidResponse;
import sdk.ads.internal.common.SdkConfig;
import app.download.AdClickHandler;
import sdk.ads.internal.ad.type.AdType;

import app.image.loader.ImageLoader;

import ad.model.AdConfig;
import ad.report.Logger;

import java.util.Objects;
import java.util.UUID;

import net.vallara.ads.R;

/*
* 激励视频
* */

public class RewardedVideoView extends AdCaffeView implements AdCaffeAd, AdcaffeRewardedVideoWebViewBridge {
    /**
     * Alias of this that is passed to listener callbacks, including from the anonymous click
     * listener and WebView client below.
     */
    public RewardedVideoView self = this;
    public BidRequestListener bidRequestListener;
    public String placementId = "";
    /**
     * Copied from the bid in fetchServerBid and reset to 0.0 by release.
     */
    public double price;
    /**
     * Set from the bid in fetchServerBid and set again in preload; showAd branches on this field
     * rather than on adDisplayed.buyertype.
     */
    public int buyerType;
    public AdHelper helper;
    public Ad adDisplayed;
    /**
     * Gates the image click so only the first tap is handled; release or setClickCount(0)
     * re-enables it.
     */
    public int clickCount = 0;
    /**
     * Regenerated as a random UUID on each showAd, sent with the show tracking and passed to the
     * presenter in showPreloadedAd.
     */
    public String requestId = "";

    // UI
    public ImageView imageView;
    public AdClickHandler adLoader;
    public ImageButton closeButton;
    public Button timerImage;
    public WebView imageWebView;
    public ImageView progressImage;
    public TextView progressInfo;
    public RewardedVideoAdPresenter adPresenter;
    public AdClickHelper tracker;
    public String adUnitId;
    public RewardedvideoAdListener rewardedVideoAdListener;
    public AdConfig sourceConfig;
    public int bidIndex;
    public RelativeLayout progressContainer;
    // Whether an Ad was loaded before show() is called
    public boolean adLoaded = false;

    /**
     * Set through setActivity; while it is null, the JavaScript bridge methods below only log.
     */
    public RewardedVideoActivity activity;

    // Whether the user clicks through to the website
    public boolean redirected = false;

    // Whether the reward was granted (RewardedVideoActivity grants it once)
    public boolean rewarded = false;

    /**
     * Delegates with no attributes.
     */
    public RewardedVideoView(Context context, String adUnitId, AdConfig sourceConfig, int index) {
        this(context, null, adUnitId, sourceConfig, index);
    }

    public RewardedVideoView(Context context, AttributeSet attrs, String adUnitId, AdConfig sourceConfig, int index) {
        super(context, attrs);  // Calling the AttributeSet Constructor
        // These fields are assigned before init because init builds the AdClickHandler from
        // adUnitId, sourceConfig and bidIndex. Calling init first would hand it null and 0.
        this.type = AdType.REWARDEDVIDEO;
        this.adUnitId = adUnitId;
        this.sourceConfig = sourceConfig;
        this.bidIndex = index;

        init(context, attrs);  // Call the init method
    }

    public AdClickHelper getTracker() {
        return tracker;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setActivity(RewardedVideoActivity aty) {
        this.activity = aty;
    }

    public boolean pending = false;

    /**
     * Keeps the application context, creates the tracker and click handler, inflates the layout
     * and configures the WebView, and starts the view hidden. Any exception during inflation or
     * view lookup sets isInitSuccess to false, which makes requestBid, preload and showAd fail
     * early.
     */
    public final void init(final Context context, AttributeSet attrs) {
        Objects.requireNonNull(context, "Context cannot be null when Initialize a BannerView");
        mContext = context.getApplicationContext();
        tracker = new AdClickHelper(mContext);

        new Gson();
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        setVisibility(GONE);


        adLoader = new AdClickHandler(mContext, tracker, this.adUnitId, sourceConfig, bidIndex);

        try {
            View layout = FrameLayout.inflate(context, R.layout.rewardedvideo_layout, this);
            imageView = layout.findViewById(R.id.rewardedvideo_View);
            imageView.setOnClickListener(clickListener);
            imageWebView = layout.findViewById(R.id.rewardedvideo_webview);
            imageWebView.getSettings().setJavaScriptEnabled(true);
            // 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MiB app cache.
            imageWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
            imageWebView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            imageWebView.getSettings().setAllowFileAccess(true);
            imageWebView.getSettings().setAppCacheEnabled(true);
            imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            imageWebView.getSettings().setDomStorageEnabled(true);
            imageWebView.setWebViewClient(webViewClient);
            imageWebView.setVerticalScrollBarEnabled(false);
            // setMediaPlaybackRequiresUserGesture exists from API 17; passing false lets the page
            // start video without a tap.
            if (Build.VERSION.SDK_INT >= 17) {
                imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Exposes this object's @JavascriptInterface methods to page scripts under the name
            // adcaffejava.
            imageWebView.addJavascriptInterface(this, "adcaffejava");

            closeButton = layout.findViewById(R.id.rewardedvideo_close_button);
            timerImage = layout.findViewById(R.id.rewardedvideo_timer_image);
            progressImage = layout.findViewById(R.id.progress_image);
            progressInfo = layout.findViewById(R.id.progress_info);

            progressContainer = layout.findViewById(R.id.progress_bar_container);
            // Failure to load the spinner image is caught separately so it does not mark the whole
            // init as failed.
            try {
                ImageLoader.with(mContext).load(R.drawable.loading).into(progressImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInitSuccess = false;
        }

    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (adDisplayed == null) {
                    return;
                }

                // A second tap finds clickCount at 1 and does nothing. For buyer type 3 clicks,
                // the handler's callback shows the progress container with empty text and the
                // spinner.
                if (clickCount == 0) {
                    clickCount++;
                    adLoader.handleImageClick(adDisplayed, new AdClickHandler.BuyerTypeThreeListener() {
                        @Override
                        public void onBuyerTypeThreeClick() {
                            progressContainer.setVisibility(View.VISIBLE);
                            progressInfo.setText("");
                            RewardedVideoView.this.showProgressSpinner();
                        }
                    });

                    rewardedVideoAdListener.onClick(self);
                }

            } catch (Exception e) {
                // Any exception from the click handler is reported through onFail instead of
                // escaping to the UI.
                e.printStackTrace();
                rewardedVideoAdListener.onFail(e);
            }
        }
    };


    public WebViewClient webViewClient = new WebViewClient() {

        // Counts navigations over the life of this client; release does not reset it.
        public int loadCount = 0;

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Only logs the error.
            Logger.debug(SdkConfig.TAG, "webview ssl error");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (adDisplayed == null) {
                    return false;
                }
                // Only the first navigation counts as a click and sets redirected. On the first
                // URL, loadCount is 0, so onClick fires, and the handler then receives true (1 <
                // 2). On the second URL, loadCount becomes 2, so it receives false.
                if ((loadCount < 1) && (rewardedVideoAdListener != null)) {
                    rewardedVideoAdListener.onClick(self);
                    redirected = true;
                }
                loadCount++;
                // Returning true tells the WebView the URL was handled; false lets the WebView
                // load it itself, which is also the result when no ad is attached or an exception
                // occurs.
                return adLoader.handleWebViewClick(adDisplayed, url, (loadCount < 2));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    public void fetchServerBid() {
        try {
            // A null response means no bid is available for this placement, and the listener's
            // onFail is called.
            BidResponse bidResponse = BidManager.getInstance().getBid(placementId);
            if (bidResponse == null) {
                bidRequestListener.onFail(new Exception("No reward video ad bid"));
                return;
            }
            adDisplayed = bidResponse.getAd();
            price = adDisplayed.price;
            buyerType = adDisplayed.buyertype;
            // Called only after the ad, price and buyer type have been copied out of the response.
            bidResponse.consume();
            bidRequestListener.onResponse(self);
        } catch (Exception e) {
            e.printStackTrace();
            bidRequestListener.onFail(e);
        }
    }

    /**
     * Marks the attached bid as loaded when its buyer type is recognized and reports the result
     * through onLoaded or onFail. It needs a successful init and a bid from requestBid, and it
     * calls the rewarded listener in every path, so setRewardedvideoAdListener must come first.
     */
    public void preload() {
        if (!isInitSuccess) {
            Logger.warn(SdkConfig.TAG, "Rewardedvideo View init failed.");
            rewardedVideoAdListener.onFail(new Exception("rewardedvideo view init failed"));
            return;
        }
        if (adDisplayed == null) {
            Logger.warn(SdkConfig.TAG, "Bid not attached. Call requestBid() before preload.");
            rewardedVideoAdListener.onFail(new Exception("Bid not attached"));
            return;
        }
        // Buyer types 1, 2 and 3 are supported; any other type fails to load
        adLoaded = false;
        if (adDisplayed.buyertype == 1) {
            buyerType = 1;
            adLoaded = true;
            rewardedVideoAdListener.onLoaded(self);

        } else if (adDisplayed.buyertype == 2) {
            buyerType = 2;
            adLoaded = true;
            // Only type 2 prepares the tracker with the ad before reporting it as loaded.
            tracker.prepare(adDisplayed);
            rewardedVideoAdListener.onLoaded(self);

        } else if (adDisplayed.buyertype == 3) {
            buyerType = 3;
            adLoaded = true;

            rewardedVideoAdListener.onLoaded(self);
        }
        if (!adLoaded) {

            rewardedVideoAdListener.onFail(new Exception("Load rewardedvideo ad fail"));
        }


    }


    /**
     * Stores the listener and placement, then fetches the bid synchronously, so the listener's
     * onResponse or onFail runs before this method returns.
     */
    public void requestBid(String placementID, BidRequestListener listener) {
        if (!isInitSuccess) {
            Logger.warn(SdkConfig.TAG, "rewardedvideo View init failed.");
            listener.onFail(new Exception("Rewardedvideo view init failed"));
            return;
        }
        this.bidRequestListener = listener;
        placementId = placementID;

        fetchServerBid();
    }


    // 显示激励视频
    public void showAd() {
        if (!adLoaded) {
            Logger.warn(SdkConfig.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            rewardedVideoAdListener.onNoAdAvailable(self);
            return;
        }
        // A new id per display, so each show is tracked separately.
        requestId = UUID.randomUUID().toString();
        try {
            int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
            int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();
            // The show is tracked, along with the screen size, before the init and load checks
            // that follow.
            tracker.trackShow(0, screenWidth, screenHeight, requestId, placementId);
            if (!isInitSuccess) {
                Logger.warn(SdkConfig.TAG, "Rewardedvideo View init failed.");
                rewardedVideoAdListener.onNoAdAvailable(self);
                return;
            }
            if (!adLoaded) {
                Logger.warn("AdCaffe2", "No Ad Loaded. Please load Ad before invoke show method.");
                rewardedVideoAdListener.onNoAdAvailable(self);
                return;
            }
            // Created lazily and reused across shows; showPreloadedAd does the same.
            if (adPresenter == null) {
                adPresenter = new RewardedVideoAdPresenter(mContext, this);
            }
            Logger.warn(SdkConfig.TAG, "buyertype" + adDisplayed.buyertype);

            if (this.buyerType == 1) {
                // The activity reads this static field to find the view; all three supported buyer
                // types take the same path.
                RewardedVideoActivity.currentView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                // NEW_TASK is needed because mContext is the application context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (this.buyerType == 2) {
                RewardedVideoActivity.currentView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (this.buyerType == 3) {
                RewardedVideoActivity.currentView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Reached when buyerType is outside 1 to 3, which also reports no ad instead of a
                // failure.
                Logger.warn(SdkConfig.TAG, "buyertype:" + adDisplayed.buyertype + ",");
                rewardedVideoAdListener.onNoAdAvailable(self);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(SdkConfig.TAG, "Internal error when showing rewardedvideo ad");
            // Exceptions raised while showing go to onFail rather than onNoAdAvailable.
            rewardedVideoAdListener.onFail(e);
        }
    }

    /**
     * Renders the template through the presenter, using the requestId from the most recent showAd.
     */
    public void showPreloadedAd(String template) {

        if (adPresenter == null) {
            adPresenter = new RewardedVideoAdPresenter(mContext, this);
        }
        adPresenter.showDefaultAd(requestId, template);

    }

    /**
     * Clears the ad, price, load flag, click gate and hint text, and drops both listeners.
     * requestId, placementId, buyerType, redirected and rewarded keep their values, and a listener
     * must be set again before preload or showAd can report anything.
     */
    public void release() {
        self.hideProgressSpinner();

        adDisplayed = null;
        price = 0.0;
        adLoaded = false;
        clickCount = 0;
        progressInfo.setText("");
        this.rewardedVideoAdListener = null;
        this.bidRequestListener = null;
    }


    public RewardedvideoAdListener getRewardedvideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedvideoAdListener(RewardedvideoAdListener rewardedvideoAdListener) {
        this.rewardedVideoAdListener = rewardedvideoAdListener;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    /**
     * Setting 0 lets the next image tap be handled again.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Replaces the ad without touching price, buyerType or adLoaded.
     */
    public void setAdDisplayed(Ad a) {
        adDisplayed = a;
    }

    public AdHelper getHelper() {
        return helper;
    }

    public String getmPlacementID() {
        return placementId;
    }

    public double getPrice() {
        return price;
    }

    public Button getTimer_image() {
        return timerImage;
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    // Callbacks for the rewarded video ad lifecycle
    public interface RewardedvideoAdListener {

        /**
         * Fired from preload when the buyer type is recognized.
         */
        void onLoaded(RewardedVideoView view);

        void onFail(Exception e);

        void onShow(RewardedVideoView view);

        /**
         * Fired by both the first image tap and the first WebView navigation.
         */
        void onClick(RewardedVideoView view);

        void onDismiss(RewardedVideoView view);

        void onReward(RewardedVideoView view);

        /**
         * Fired by showAd when nothing is loaded, init failed or the buyer type is unrecognized.
         */
        void onNoAdAvailable(RewardedVideoView view);
    }

    public void showProgressSpinner() {
        // Toggles only the spinner image, not the surrounding progress container.
        progressImage.setVisibility(View.VISIBLE);
    }

    public void hideProgressSpinner() {
        progressImage.setVisibility(View.GONE);
    }

    public void setRedirectHint(String h) {
        // Text shown under the spinner; release and buyer-type-3 clicks clear it.
        progressInfo.setText(h);
    }

    @Override
    @JavascriptInterface
    public void onReward() {
        // Forwards the page's reward signal to the activity's grantReward; it is ignored when no
        // activity is attached.
        Logger.debug(SdkConfig.TAG, "js onReward");
        if (activity != null) {
            activity.grantReward();
        }
    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {
        // Called from JavaScript when playback ends; nothing to do.
    }

    @Override
    @JavascriptInterface
    public void showClose() {
        // Lets the page decide when the activity reveals its close button.
        Logger.debug(SdkConfig.TAG, "js showClose");
        if (activity != null) {
            activity.showCloseButton();
        }
    }


    // 开始倒计时 操作界面
    @JavascriptInterface
    public void startCountDownCloseButton(long countTime) {
        // The page's countdown value is passed to the activity unchanged.
        Logger.debug(SdkConfig.TAG, "js startCountDownCloseButton");
        if (activity != null) {
            activity.startCountdown(countTime);
        }
    }

    // 暂停视频
    @JavascriptInterface
    public void pasueVideo() {
        // Runs the page's pauseVideo() function through a javascript: URL; any exception is
        // printed and swallowed.
        try {
            imageWebView.loadUrl("javascript:pauseVideo()");
            Logger.debug(SdkConfig.TAG, "pause web view video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 继续播放
    @JavascriptInterface
    public void resumeVideo() {
        try {
            // Runs the page's resumeVideoPlay() function the same way, also swallowing exceptions.
            imageWebView.loadUrl("javascript:resumeVideoPlay()");
            Logger.debug(SdkConfig.TAG, "resume web view video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
