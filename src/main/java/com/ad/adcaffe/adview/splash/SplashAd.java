/*
 * Shows a full-screen splash ad and reports each stage to caller-supplied listeners. The expected
 * order is requestBid, then preload after the bid listener's onResponse, then show, and optionally
 * startCountdown. requestBid hands adRequestCallback to an AdLoader. On success the callback
 * stores the returned Ad, its price and buyer type in fields that preload and show read later.
 * preload marks the ad loaded only for buyer types 1, 2 and 3. show records an impression and
 * passes drawing to a SplashAdController that is created on first use. A click on the image is
 * routed by buyer type to a web view or deep link, and click tracking fires once per loaded ad.
 * reset clears this state and swaps in listeners that only log.
 */
package com.ad.adcaffe.adview.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ad.adcaffe.Model.Ad;
import com.ralraria.ad.adcaffe.R;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import sdk.ads.internal.ad.type.AdType;
import sdk.ads.internal.common.SdkConfig;
import com.ad.adcaffe.network.AdCaffeManager;
import com.ad.adcaffe.network.AdLoader;
import sdk.ads.internal.common.AdClickHelper;
import app.ad.sdk.core.AdUrlUtils;

import java.util.ArrayList;
import java.util.UUID;

public class SplashAd extends AdCaffeView implements AdCaffeAd {

    private AdLoader adRequester;
    private Gson gson;
    /**
     * Set by requestBid and called from adRequestCallback; reset replaces it with
     * emptyBidListener.
     */
    private BidRequestListener bidListener;
    /**
     * Built from the application context in init; it sends the impression in show and every click
     * tracking URL.
     */
    private AdClickHelper tracker;

    /**
     * buyer Type, item source type
     */
    private int buyerType;

    // init
    private Button closeButton;
    /**
     * Holds the ad creative; its clicks go to clickListener.
     */
    private ImageView imageView;
    private ImageView adIcon;

    // final value
    private SplashAd self = this;

    // counter
    private int clickCount = 0;

    // Ad Model variables
    private Ad adDisplayed;
    /**
     * Copied from the Ad model both when the bid arrives and again in preload; reset sets it to 0.
     */
    private double price;
    /**
     * Replaced by a new random UUID on each show call and passed to both the impression tracking
     * and the controller.
     */
    private String showReqID = "";
    private String placementID = "";

    // Splash ad controller
    private SplashAdController splashAdController;

    /**
     * Created by startCountdown; both reset and closeListener cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * True only after preload matched buyer type 1, 2 or 3; show refuses to run while it is false,
     * and reset clears it.
     */
    private boolean loaded = false;
    private SplashAdListener splashAdListener;

    /**
     * Handles only the first click on a loaded ad, because clickCount must be 0; reset sets it
     * back to 0, so a second tap on the same ad does nothing until then.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {

                if (adDisplayed != null && clickCount == 0) {

                    // Buyer type 3 with buyer id 1 needs only a non-empty ctaurl. It opens the
                    // in-app web view and then sends each click tracking URL along with the ad's
                    // redirect value.
                    if (adDisplayed.buyertype == 3 && adDisplayed.buyerid == 1) {

                        if (adDisplayed.ad.ctaurl != null && adDisplayed.ad.ctaurl.length() > 0) {

                            final ArrayList<String> pixels = AdUrlUtils.getClickTrackUrls(adDisplayed);

                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(intent);

                            for (String url : pixels) {
                                tracker.trackClickUrl(url, adDisplayed.redirect);
                            }
                        }
                    }

                    else if (adDisplayed.buyertype == 3) {

                        // Invoke Webview when ctaurl is Avaliable
                        if ((adDisplayed.ad.ctaurl != null && URLUtil.isHttpUrl(adDisplayed.ad.ctaurl)) || URLUtil.isHttpsUrl(adDisplayed.ad.ctaurl)) {

                            // Reached only when ctaurl passes the http or https URL check. For any
                            // other value nothing opens, yet the click is still counted and
                            // reported below.
                            final ArrayList<String> pixels = AdUrlUtils.getClickTrackUrls(adDisplayed);

                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(intent);

                            for (String url : pixels) {
                                tracker.trackClickUrl(url, adDisplayed.redirect);
                            }
                        }
                    }

                    else {

                        // Buyer types 1 and 2 prefer the deep link when it is longer than one
                        // character. Otherwise they open ctaurl in the web view. Any other buyer
                        // type opens nothing.
                        if (adDisplayed.buyertype == 1) {

                            if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                                openDeepLink();
                            } else {
                                openWebview();
                            }

                        }

                        else if (adDisplayed.buyertype == 2) {

                            if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                                openDeepLink();
                            } else {
                                openWebview();
                            }
                        }

                    }
                    // Incremented whether or not anything was opened, so onClicked fires at most
                    // once per loaded ad.
                    clickCount++;
                    splashAdListener.onClicked(self);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failure thrown before the increment leaves clickCount at 0, so a later tap
                // tries again; the error is reported through onLoadFailed.
                splashAdListener.onLoadFailed(e);
            }

        }
    };


    /**
     * Constructor to allow initialization of the view in a layout.
     *
     * @param context The application context.
     * @param attrs   XML attributes from  layout.
     */
    public SplashAd(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // type is inherited from AdCaffeView and marks this view as a splash placement.
        type = AdType.SPLASH;
        init(context, attrs);
    }

    /**
     * Constructor to allow initialization of the view in code.
     *
     * @param context The application context.
     */
    public SplashAd(final Context context) {
        this(context, null);
    }

    private void init(final Context context, final AttributeSet attrs) {

        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }

        // Keeps the application context rather than the caller's. Android then requires
        // FLAG_ACTIVITY_NEW_TASK on every startActivity call made here.
        mContext = context.getApplicationContext();
        tracker = new AdClickHelper(mContext);
        gson = new Gson();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The view starts hidden.
        setVisibility(View.GONE);

        adRequester = new AdLoader(mContext);

        // inflate layout
        final View splashView = inflate(context, R.layout.splash_layout, this);

        // init ui
        imageView = (ImageView) splashView.findViewById(R.id.splash_image_view);
        imageView.setOnClickListener(clickListener);
        adIcon = (ImageView) splashView.findViewById(R.id.splash_ad_icon);
        // Icon and close button start invisible but keep their layout space.
        adIcon.setVisibility(View.INVISIBLE);
        closeButton = (Button) splashView.findViewById(R.id.splash_close_button);
        // SplashAdActivity replaces this listener with one that finishes the activity.
        closeButton.setOnClickListener(closeListener);
        closeButton.setVisibility(View.INVISIBLE);

        FrameLayout parentView = (FrameLayout) splashView.findViewById(R.id.splash_parent);

        // Sizes the frame to the full screen. It uses the cached AdCaffeManager size when both
        // sides are non-zero, and otherwise reads the default display's metrics. If that fails,
        // the inflated layout size is kept.
        if (AdCaffeManager.screenWidthPx != 0 && AdCaffeManager.screenHeightPx != 0) {
            parentView.setLayoutParams(new FrameLayout.LayoutParams(AdCaffeManager.screenWidthPx, AdCaffeManager.screenHeightPx));
        } else {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                parentView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageView getAdIcon() {
        return adIcon;
    }

    public Button getCloseButton() {
        return closeButton;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getPlacementID() {
        return placementID;
    }

    public double getPrice() {
        return price;
    }

    public String getShowReqID() {
        return showReqID;
    }

    /**
     * Null until the first successful show creates it.
     */
    public SplashAdController getSplashAdController() {
        return splashAdController;
    }

    public SplashAdListener getSplashAdListener() {
        return splashAdListener;
    }

    public AdClickHelper getTracker() {
        return tracker;
    }

    /**
     * Click tracking fires only after startActivity returns. If no app handles the link,
     * startActivity throws and the web view fallback sends the tracking itself, so a successful
     * launch on either path sends the URLs once.
     */
    private void openDeepLink() {

        try {
            final ArrayList<String> pixels = AdUrlUtils.getClickTrackUrls(adDisplayed);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adDisplayed.ad.deeplink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            for (String url : pixels) {
                tracker.trackClickUrl(url, adDisplayed.redirect);
            }
        } catch (Exception e) {
            Log.e(SdkConfig.TAG, "No app handle deep link.");
            e.printStackTrace();
            openWebview();
        }
    }

    /**
     * Passes ctaurl in the "extra.url" extra. It has no catch of its own, so a failure here
     * propagates to clickListener's handler.
     */
    private void openWebview() {
        final ArrayList<String> pixels = AdUrlUtils.getClickTrackUrls(adDisplayed);

        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
        mContext.startActivity(intent);

        for (String url : pixels) {
            tracker.trackClickUrl(url, adDisplayed.redirect);
        }
    }

    /**
     * Reports a result only once a listener is set. For example, buyertype 2 sets buyerType to 2,
     * loaded to true, copies the price and calls onLoaded, while buyertype 4 leaves loaded false
     * and ends in onLoadFailed.
     */
    public void preload() {

        if (splashAdListener == null) {
            // With no listener there is nowhere to report to, so the call returns after logging.
            Log.e(SdkConfig.TAG, "Please set a valid ad listener.");
            return;
        }

        if (adDisplayed == null) {
            // adDisplayed is filled only by adRequestCallback.onSuccess, so preload must follow a
            // successful bid.
            Log.e(SdkConfig.TAG, "Bid not attached. Call requestBid() before preload.");
            splashAdListener.onLoadFailed(new Exception("Bid not attached"));
            return;
        }

        loaded = false;

        if (adDisplayed.buyertype == 1) {
            buyerType = 1;
            loaded = true;
            price = adDisplayed.price;

            splashAdListener.onLoaded(self);
        } else if (adDisplayed.buyertype == 3) {
            buyerType = 3;
            loaded = true;
            price = adDisplayed.price;

            splashAdListener.onLoaded(self);
        } else if (adDisplayed.buyertype == 2) {

            buyerType = 2;
            loaded = true;
            price = adDisplayed.price;

            splashAdListener.onLoaded(self);
        }

        // loaded is cleared above, so this fires for any unknown buyer type.
        if (!loaded) {
            splashAdListener.onLoadFailed(new Exception("Load splash ad fail"));
        }

    }

    /**
     * The result arrives through adRequestCallback. Each call replaces the previous bid listener
     * and placement ID.
     */
    public void requestBid(final String placementID, final BidRequestListener listener) {
        bidListener = listener;

        adRequester.load(adRequestCallback, placementID);

        this.placementID = placementID;
    }

    /**
     * Clears the per-ad state so the next requestBid and preload start fresh. buyerType and
     * showReqID are left as they are, but with loaded false show will refuse to run until preload
     * succeeds again. The logging listeners take over so later callbacks don't reach the previous
     * caller.
     */
    public void reset() {
        // Reset Model variables
        adDisplayed = null;
        price = 0;
        loaded = false;
        clickCount = 0;
        placementID = "";

        // Reset listeners
        splashAdListener = emptySplashListener;
        bidListener = emptyBidListener;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    /**
     * Requires a successful preload. Each call tracks a new impression with position 0 and the
     * current screen size before handing the ad to the controller.
     */
    public void show(final ViewGroup containerView) {
        if (!loaded) {
            Log.e(SdkConfig.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            splashAdListener.onShowFailed(self);
            return;
        }

        showReqID = UUID.randomUUID().toString();

        try {
            int injectionPosition = 0;

            final int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
            final int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();

            tracker.trackShow(injectionPosition, screenWidth, screenHeight, showReqID, placementID);

            // Created once and reused on later shows of this view.
            if (splashAdController == null) {
                splashAdController = new SplashAdController(mContext, this);
            }

            Log.e(SdkConfig.TAG, "buyertype" + adDisplayed.buyertype);

            // buyerType comes from the latest bid or preload. The three known types are drawn the
            // same way, and anything else is reported as a show failure.
            if (buyerType == 1) {

                splashAdController.showAd(self, showReqID, placementID, containerView);

            } else if (buyerType == 3) {

                splashAdController.showAd(self, showReqID, placementID, containerView);

            } else if (buyerType == 2) {

                splashAdController.showAd(self, showReqID, placementID, containerView);
            } else {
                Log.e(SdkConfig.TAG, "buyertype:" + adDisplayed.buyertype + ",");
                splashAdListener.onShowFailed(self);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SdkConfig.TAG, "Internal error when showing splash ad");
            // Any exception, including one from tracking or from the controller, is reported as a
            // show failure.
            splashAdListener.onShowFailed(self);
        }

    }

    /**
     * Receives the result of the bid request.
     */
    private AdLoader.LoaderListener adRequestCallback = new AdLoader.LoaderListener() {

        @Override
        public void onFailed(Exception e) {
            if (bidListener != null) {
                bidListener.onFail(e);
            }
        }

        // Stores the model before calling the listener, so onResponse can call preload right away.
        // An exception thrown by onResponse is sent back to the same listener through onFail.
        @Override
        public void onSuccess(Ad Model) {
            try {
                adDisplayed = Model;
                price = Model.price;
                buyerType = Model.buyertype;

                bidListener.onResponse(self);

            } catch (Exception e) {
                e.printStackTrace();

                if (bidListener != null) {
                    bidListener.onFail(e);
                }
            }

        }
    };

    /**
     * Installed by reset so callbacks that arrive after a reset only log.
     */
    private final BidRequestListener emptyBidListener = new BidRequestListener() {

        @Override
        public void onFail(Exception e) {
            Log.e(SdkConfig.TAG, "Please set a bid request listener");
        }

        @Override
        public void onResponse(AdCaffeAd ad) {
            Log.e(SdkConfig.TAG, "Please set a bid request listener");
        }
    };

    /**
     * Every method only logs; reset installs this in place of the caller's listener.
     */
    private final SplashAdListener emptySplashListener = new SplashAdListener() {

        @Override
        public void onClicked(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onClosed(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onLoadFailed(Exception exception) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onLoaded(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onShowFailed(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onShown(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }

        @Override
        public void onTimeout(SplashAd splashAd) {
            Log.e(SdkConfig.TAG, "Please set a splash ad listener");
        }
    };

    /**
     * Splash Interface.
     */
    public interface SplashAdListener {

        /**
         * Splash ad has been clicked.
         */
        void onClicked(SplashAd splashAd);

        /**
         * Splash ad has been closed.
         */
        void onClosed(SplashAd splashAd);

        /**
         * Splash ad load failed.
         */
        void onLoadFailed(Exception exception);

        /**
         * Splash ad load done.
         */
        void onLoaded(SplashAd splashAd);

        /**
         * Splash ad show failed.
         */
        void onShowFailed(SplashAd splashAd);

        /**
         * Splash has been shown.
         */
        void onShown(SplashAd splashAd);

        /**
         * Splash ad has been closed due to timeout.
         */
        void onTimeout(SplashAd splashAd);

    }

    /**
     * Runs for 5000 ms with a tick each second and ends with onTimeout. The close button shows the
     * remaining whole seconds by integer division, so 4300 ms shows 4, followed by a fixed label.
     */
    public void startCountdown() {
        countDownTimer = new CountDownTimer(5000, 1000) {


            @Override
            public void onFinish() {
                splashAdListener.onTimeout(self);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                self.getCloseButton().setText(String.valueOf(millisUntilFinished / 1000) + "秒|跳过");
            }
        }.start();
    }

    /**
     * Reports onClosed first and then stops the countdown so onTimeout is not fired as well.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            splashAdListener.onClosed(self);
            countDownTimer.cancel();

        }

    };
}
