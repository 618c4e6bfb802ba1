/*
 * Loads, displays and handles clicks for a bid-based interstitial ad. requestBid asks AdLoader for
 * a bid. The loader listener stores the Ad, its price and its buyer type, then hands the view to
 * the caller's BidRequestListener. preload marks the ad loaded for buyer types 1 to 3 and reports
 * onLoaded. showAd records a show and launches InterstitialActivity through its static pendingView
 * slot. The first tap on the image opens the landing page or deep link and fires the tracking
 * URLs. release runs when that activity is destroyed and clears the per-ad state so the view can
 * be loaded again.
 */
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import android.webkit.WebView;
import app.ad.interstitial.InterstitialAdPresenter;
import app.ad.sdk.core.AdUrlUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Bid-driven interstitial. The flow is requestBid, then the bid listener's onResponse, then
 * preload and onLoaded, then showAd. showAd launches InterstitialActivity, which calls
 * showPreloadedAd.
 */
public class InterstitialView extends AdCaffeView implements AdCaffeAd
{
    public interface InterstitialAdListener
    {
        void onLoaded(final InterstitialView intersitialView);

        void onFail(Exception exception);

        void onClick(final InterstitialView intersitialView);

        void onShow(final InterstitialView intersitialView);

        void onDismiss(final InterstitialView intersitialView);
        void onNoAdAvailable(final InterstitialView intersitialView);
    }


    /**
     * release installs this in place of the caller's listener, so callbacks that arrive after
     * release only log an error.
     */
    private final InterstitialAdListener defaultInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onLoaded(final InterstitialView intersitialView) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

        @Override
        public void onFail(final Exception exception) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

        @Override
        public void onClick(final InterstitialView intersitialView) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

        @Override
        public void onShow(final InterstitialView intersitialView) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

        @Override
        public void onDismiss(final InterstitialView intersitialView) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

        @Override
        public void onNoAdAvailable(final InterstitialView intersitialView) {
            Log.e(SdkConfig.TAG, "Please set a interstitial ad listener");
        }

    };

    /**
     * release installs this bid listener in the same way.
     */
    private final BidRequestListener defaultBidRequestListener = new BidRequestListener() {
        @Override
        public void onResponse(final AdCaffeAd adLifecycleListener) {
            Log.e(SdkConfig.TAG, "Please set a bid request listener");
        }

        @Override
        public void onFail(final Exception exception) {
            Log.e(SdkConfig.TAG, "Please set a bid request listener");
        }
    };

    /**
     * Lets the anonymous listeners pass the view itself, where a bare this would mean the
     * listener.
     */
    private InterstitialView mInterstitialView = this;
    private Ad adDisplayed;
    private AdClickHelper mTracker;
    private InterstitialAdListener mInterstitialAdListener;
    private BidRequestListener mBidRequestListener;
    private Gson mGson;
    private InterstitialAdPresenter mInterstitialViewController;
    private AdLoader mLoader;
    /**
     * price and buyerType are copied from the Ad in the loader's onSuccess, and preload sets
     * buyerType again. showAd branches on buyerType, not on adDisplayed.buyertype.
     */
    private double price;
    private int buyerType;
    /**
     * The click handler acts only while this is zero, so a shown ad opens its landing page and
     * fires its tracking URLs at most once. release or setClickCount sets it back.
     */
    private int clickCount = 0;
    /**
     * A new random UUID for each showAd. It is sent with the show tracking and later passed by
     * showPreloadedAd to the presenter.
     */
    private String showReqID = "";
    private String mPlacementID = "";
    private boolean isAdLoaded = false;

    private ImageButton close_button;
    ImageView imageView;
    private WebView imageWebView;
    private RelativeLayout progressBarContainer;
    private ImageView progressBarImage;
    private TextView info;

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (adDisplayed != null && clickCount == 0) {
                    clickCount++;
                    // Buyer type 3 from buyer 1 opens any non-empty ctaurl in WebviewActivity.
                    // Other buyer type 3 ads need an http or https ctaurl, and without one nothing
                    // opens.
                    if (adDisplayed.buyertype == 3 && adDisplayed.buyerid == 1){
                        if (adDisplayed.ad.ctaurl != null && adDisplayed.ad.ctaurl.length() > 0) {
                            ArrayList<String> urls = AdUrlUtils.getTrackingUrls(adDisplayed);
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            // mContext is the application context, not an Activity, so starting an
                            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(intent);
                            // Tracking URLs are fired only after the landing screen has been
                            // started, and each is sent with the ad's redirect value.
                            for (String url : urls) {
                                mTracker.trackClickUrl(url, adDisplayed.redirect);
                            }
                        }
                    } else if (adDisplayed.buyertype == 3) {
                        if ((adDisplayed.ad.ctaurl != null) && URLUtil.isHttpUrl(adDisplayed.ad.ctaurl) || URLUtil.isHttpsUrl(adDisplayed.ad.ctaurl)) {
                            ArrayList<String> urls = AdUrlUtils.getTrackingUrls(adDisplayed);
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(intent);
                            for (String url : urls) {
                                mTracker.trackClickUrl(url, adDisplayed.redirect);
                            }
                        }

                    } else if (adDisplayed.buyertype == 1){
                        // Buyer types 1 and 2 use a deep link longer than one character. Otherwise
                        // they open ctaurl in WebviewActivity.
                        if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                            landByDeepLink();
                        } else {
                            landByUrl();
                        }
                    } else if (adDisplayed.buyertype == 2) {
                        if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                            landByDeepLink();
                        } else {
                            landByUrl();
                        }
                    }
                    // Reported for every first tap whatever the branch, including a type 3 ad with
                    // no usable ctaurl where nothing opened.
                    mInterstitialAdListener.onClick(mInterstitialView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mInterstitialAdListener.onFail(e);
            }

        }

    };

    private AdLoader.LoaderListener loaderListener = new AdLoader.LoaderListener() {
        @Override
        public void onSuccess(Ad ad) {

            try {
                // Only the bid is stored here; isAdLoaded stays unchanged until preload runs.
                adDisplayed = ad;
                price = ad.price;
                buyerType = ad.buyertype;
                // If the caller's onResponse throws, the same exception is sent back to that
                // listener through onFail.
                mBidRequestListener.onResponse(mInterstitialView);

            } catch (Exception e) {
                if (mBidRequestListener != null) {
                    mBidRequestListener.onFail(e);
                }
            }
        }

        @Override
        public void onFailed(Exception exception) {
            if (mBidRequestListener != null) {
                mBidRequestListener.onFail(exception);
            }
        }
    };


    public InterstitialView(Context context) {
        this(context, null);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = AdType.INTERSTITIAL;
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InterstitialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        type = AdType.INTERSTITIAL;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        // The view keeps the application context, not the context passed in, and uses it for the
        // loader, the tracker and every activity start.
        mContext = context.getApplicationContext();
        mTracker = new AdClickHelper(mContext);
        mGson = new Gson();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setVisibility(GONE);

        mLoader = new AdLoader(mContext);

        View layout = inflate(context, R.layout.interstitial_layout, this);

        imageView = (ImageView) layout.findViewById(R.id.interstitial_View);
        imageView.setOnClickListener(mOnclickListener);

        progressBarImage = (ImageView) layout.findViewById(R.id.progress_image);
        info = (TextView) layout.findViewById(R.id.progress_info);
        progressBarContainer = (RelativeLayout) layout.findViewById(R.id.progress_bar_container);

        try {
            // A failure to load the spinner animation is only printed, so construction still
            // succeeds.
            Glide.with(mContext).load(R.drawable.loading).into(progressBarImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_button = (ImageButton)layout.findViewById(R.id.interstitial_close_button);
        imageWebView = (WebView) layout.findViewById(R.id.interstitial_webview);
    }

    private void landByDeepLink() {
        try {
            ArrayList<String> urls = AdUrlUtils.getTrackingUrls(adDisplayed);
            // If no app handles the deep link, startActivity throws ActivityNotFoundException. The
            // catch then falls back to landByUrl. The tracking loop below is skipped in that case,
            // so the URLs are fired once, by landByUrl.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adDisplayed.ad.deeplink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            for (String url : urls) {
                mTracker.trackClickUrl(url, adDisplayed.redirect);
            }
        } catch (Exception e) {
            Log.e(SdkConfig.TAG, "No app can handle deep link.");
            e.printStackTrace();
            landByUrl();
        }
    }

    /**
     * A null ctaurl makes Uri.parse throw. That exception reaches the click handler, which reports
     * it through onFail.
     */
    private void landByUrl() {
        ArrayList<String> urls = AdUrlUtils.getTrackingUrls(adDisplayed);
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
        mContext.startActivity(intent);
        for (String url : urls) {
            mTracker.trackClickUrl(url, adDisplayed.redirect);
        }
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageButton getCloseButton() {
        return close_button;
    }

    /** loadAd's own bid listener: the bid is preloaded at once, and a failed one goes to the ad listener. */
    private final BidRequestListener loadAdBidListener = new BidRequestListener() {
        @Override
        public void onResponse(final AdCaffeAd adLifecycleListener) {
            preload();
        }

        @Override
        public void onFail(final Exception exception) {
            mInterstitialAdListener.onFail(exception);
        }
    };

    public void loadAd(String placementID) {
        requestBid(placementID, loadAdBidListener);
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }


    public double getPrice() {
        return price;
    }

    public AdClickHelper getTracker() {
        return mTracker;
    }

    public String getmPlacementID() {
        return mPlacementID;
    }

    public void hideProgressSpinner() {
        progressBarImage.setVisibility(View.GONE);
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void notifyLoss(String bidId, String winnerSeat, double winPrice, String lossReason) {

    }

    public void preload() {
        if (mInterstitialAdListener != null) {
            // preload before a bid has arrived, or after release, fails through onFail instead of
            // throwing.
            if (adDisplayed == null) {
                Log.e(SdkConfig.TAG, "Bid not attached. Call requestBid() before preload.");
                mInterstitialAdListener.onFail(new Exception("Bid not attached"));
            } else {
                // Only buyer types 1, 2 and 3 count as loaded. For example, a bid with buyertype 4
                // leaves isAdLoaded false and is reported as a load failure.
                isAdLoaded = false;
                if (adDisplayed.buyertype == 1){
                    buyerType = 1;
                    isAdLoaded = true;
                    mInterstitialAdListener.onLoaded(mInterstitialView);
                } else if (adDisplayed.buyertype == 2) {
                    buyerType = 2;
                    isAdLoaded = true;
                    mInterstitialAdListener.onLoaded(mInterstitialView);
                } else if (adDisplayed.buyertype == 3 ){
                    buyerType = 3;
                    isAdLoaded = true;
                    mInterstitialAdListener.onLoaded(mInterstitialView);
                }
                if (!isAdLoaded) {
                    mInterstitialAdListener.onFail(new Exception("Load interstitial ad fail"));
                }
            }
        } else {
            // With no ad listener set, nothing is marked loaded or reported, so a bid from loadAd
            // ends with only this log line.
            Log.e(SdkConfig.TAG, "Please set a valid ad listener.");
        }
    }

    public void release() {
        // release undoes requestBid, preload and the click guard. showReqID and buyerType are
        // kept, but with isAdLoaded false, showAd refuses to show until a new bid is preloaded.
        mInterstitialView.hideProgressSpinner();
        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        mPlacementID = "";
        mInterstitialAdListener = defaultInterstitialAdListener;
        mBidRequestListener = defaultBidRequestListener;
    }

    public void requestBid(String placementID, BidRequestListener listener) {
        // Stored before the load starts, since loaderListener forwards every result to this
        // listener.
        mBidRequestListener = listener;
        mLoader.load(loaderListener, placementID);
        mPlacementID = placementID;
    }

    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }


    public void setRedirectHint(String t) {
        info.setText(t);
    }

    public void showAd() {
        if (!isAdLoaded) {
            Log.e(SdkConfig.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
        } else {
            // showPreloadedAd reads this same value when the activity renders the ad.
            showReqID = UUID.randomUUID().toString();
            try {
                int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
                int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();
                mTracker.trackShow(0,screenWidth,screenHeight,showReqID,mPlacementID);
                if (mInterstitialViewController == null) {
                    mInterstitialViewController = new InterstitialAdPresenter(mContext, this);
                }

                Log.e(SdkConfig.TAG, "buyertype" + adDisplayed.buyertype);

                // All three accepted buyer types open the same activity. The view goes through the
                // static slot because an Intent cannot carry a View object.
                if (buyerType == 1) {
                   InterstitialActivity.pendingView = mInterstitialView;
                    Intent intent = new Intent(mContext, InterstitialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (buyerType == 2){
                    InterstitialActivity.pendingView = mInterstitialView;
                    Intent intent = new Intent(mContext, InterstitialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (buyerType == 3 ){
                    InterstitialActivity.pendingView = mInterstitialView;
                    Intent intent = new Intent(mContext, InterstitialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Log.e(SdkConfig.TAG, "buyertype:"+adDisplayed.buyertype + ",");
                    mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(SdkConfig.TAG, "Internal error when showing interstitial ad");
                mInterstitialAdListener.onFail(e);
            }
        }
    }

    public void showPreloadedAd(String placementId) {
        // Reuses the presenter that showAd created when there is one, and creates it otherwise.
        if (mInterstitialViewController == null) {
            mInterstitialViewController = new InterstitialAdPresenter(mContext, this);
        }
        mInterstitialViewController.showDefaultAd(showReqID,placementId);
    }

    public void showProgressSpinner() {
        progressBarImage.setVisibility(View.VISIBLE);
    }
}
