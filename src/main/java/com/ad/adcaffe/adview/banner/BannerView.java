/*
 * Shows a banner ad inside a custom view. loadAd or requestBid asks an AdLoader for a bid, and the
 * loader listener stores the returned Ad with its price and buyer type. preload then marks the ad
 * ready for buyer types 1 to 3, and showAd hands display to a BannerAdPresenter that is created on
 * first use. A tap on the inner image opens a deep link or an in-app web page and fires the ad's
 * click tracking URLs. Request and show events are tracked through an AdClickHelper with the
 * banner's current size, and release resets the ad state and installs logging default listeners.
 */
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ralraria.ad.adcaffe.R;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import sdk.ads.internal.ad.type.AdType;
import app.ad.util.AdViewUtils;
import com.ad.adcaffe.network.AdLoader;
import sdk.ads.internal.common.AdClickHelper;
import android.webkit.WebView;
import ad.banner.BannerAdPresenter;
import sdk.ads.internal.common.SdkConfig;
import app.ad.sdk.core.AdUrlUtils;

import java.util.ArrayList;
import java.util.UUID;

public class BannerView extends AdCaffeView implements AdCaffeAd {

    /**
     * Ad from the latest bid response or setAdDisplayed, read by preload, both showAd methods and
     * both landing paths, and cleared by release.
     */
    private Ad adDisplayed;
    /**
     * Lets only one tap per ad be handled; only init and release reset it, so later taps are
     * ignored until release.
     */
    private int clickCount;
    private boolean isAdLoaded = false;
    private boolean isLarge;
    private AdLoader mLoader;
    /**
     * Anonymous listeners below use this field to pass the view, because inside them this refers
     * to the listener.
     */
    private BannerView mBannerView = this;
    /**
     * Starts null until setBannerAdListener or release sets it; of the callers here only preload
     * checks it for null.
     */
    private BannerAdListener mBannerAdListener;
    /**
     * loadAd replaces it with loadAdBidListener, requestBid with the caller's listener, and
     * release with the logging default.
     */
    private BidRequestListener mBidRequestListener;
    /**
     * Created lazily by loadAd, either showAd or showPreloadedAd, with this view passed in.
     */
    private BannerAdPresenter mBannerViewController;
    private int mScreenVisibility;
    private AdClickHelper mTracker;
    private WebView webView;
    private String mPlacementID ="";

    /**
     * Gets a new random UUID on each show call and goes to both the tracker and the presenter.
     */
    private String showReqID ="";
    private double price;
    /**
     * Both showAd methods branch on this field, not on adDisplayed.buyertype, so it must be set by
     * a bid response or preload first.
     */
    private int buyerType;

    OnClickListener mOnclickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(SdkConfig.TAG, "Banner AD click");

            if (clickCount > 0) return;
            clickCount++;

            try {
                // For buyer types 1 and 2 the landing paths are the same; for any other type no
                // page opens, but onClick below still fires.
                if (adDisplayed.buyertype == 1) {
                    // A deep link of length 0 or 1, for example "a", counts as absent, so the
                    // ctaurl page opens instead.
                    if (adDisplayed.ad.deeplink == null || adDisplayed.ad.deeplink.length() <= 1) {
                        landByUrl();
                    } else {
                        landByDeepLink();
                    }
                } else if (adDisplayed.buyertype == 2) {
                    if (adDisplayed.ad.deeplink == null || adDisplayed.ad.deeplink.length() <= 1) {
                        landByUrl();
                    } else {
                        landByDeepLink();
                    }
                }
                // onClick fires only after landing started without an exception. Any exception,
                // including from the listener, goes to onFail instead.
                mBannerAdListener.onClick(mBannerView);
            } catch (Exception e) {
                mBannerAdListener.onFail(e);
                e.printStackTrace();
            }
        }
    };


    /**
     * Shared by loadAd and requestBid, so whichever listener sits in mBidRequestListener when the
     * result arrives receives it.
     */
    private AdLoader.LoaderListener loaderListener = new AdLoader.LoaderListener() {
        @Override
        public void onFailed(Exception e) {
            if (mBidRequestListener != null) mBidRequestListener.onFail(e);
        }

        @Override
        public void onSuccess(Ad ad) {
            try {
                // The ad is stored before notifying so that a response handler, such as
                // loadAdBidListener calling preload, can read it. If mBidRequestListener is null,
                // the call throws and the catch's null check skips reporting.
                adDisplayed = ad;
                price = ad.price;
                buyerType = ad.buyertype;
                mBidRequestListener.onResponse(mBannerView);
            } catch (Exception e) {
                if (mBidRequestListener !=null)
                    mBidRequestListener.onFail(e);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = AdType.BANNER;
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        type = AdType.BANNER;
        init(context, attrs);
    }

    /*init view*/
    private void init(Context context, AttributeSet attrs) {
        /*check context*/
        if (context == null) {
            // Fails fast, because the tracker, loader and inflater below all need a context.
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        mContext = context;


        /*init current view visibility*/
        mScreenVisibility = getVisibility();
        mTracker =new AdClickHelper(mContext);

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        clickCount = 0;
        // Hidden from the start; nothing in this class makes the view visible again.
        setVisibility(View.GONE);
        mLoader = new AdLoader(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout, so the image and web views found
        // next are children of the banner.
        View view =layoutInflater.inflate(R.layout.banner_layout,this);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        webView = (WebView) view.findViewById(R.id.banner_webview);
        /*set click listener*/
        imageView.setOnClickListener(mOnclickListener);
        // Must run after imageView is found, because setLarge writes the image's layout params;
        // the default size is 320x50 dp.
        setLarge(false);
    }

    /**
     * Installed only by release, so later bid callbacks just log.
     */
    private final BidRequestListener defaultBidRequestListener = new BidRequestListener() {
        @Override
        public void onFail(Exception e) {
            Log.e(SdkConfig.TAG,"Please set a bid request listener");
        }

        @Override
        public void onResponse(AdCaffeAd adLifecycleListener) {
            Log.e(SdkConfig.TAG,"Please set a bid request listener");
        }
    };

    private final BannerAdListener defaultBannerAdListener = new BannerAdListener() {
        @Override
        public void onLoaded(BannerView bannerView) {
            Log.e(SdkConfig.TAG,"Please set a banner ad listener");
        }

        @Override
        public void onFail(Exception e) {
            Log.e(SdkConfig.TAG,"Please set a banner ad listener");
        }

        @Override
        public void onClick(BannerView bannerView) {
            Log.e(SdkConfig.TAG,"Please set a banner ad listener");
        }

        @Override
        public void onShow(BannerView bannerView) {
            Log.e(SdkConfig.TAG,"Please set a banner ad listener");
        }

        @Override
        public void onNoAdAvailable(BannerView bannerView) {
            Log.e(SdkConfig.TAG,"Please set a banner ad listener");
        }
    };

    /** loadAd's own bid listener: the bid is preloaded at once, and a failed one goes to the banner listener. */
    private final BidRequestListener loadAdBidListener = new BidRequestListener() {
        @Override
        public void onFail(Exception e) {
            mBannerAdListener.onFail(e);
        }

        @Override
        public void onResponse(AdCaffeAd ad) {
            preload();
        }
    };

    /**
     * Tracks the request, ensures a presenter exists, and with a network routes the bid through
     * loadAdBidListener, so a successful bid leads to preload and onLoaded. Without a network it
     * reports onFail at once and never calls the loader.
     */
    public void loadAd(String placementID) {
        /*init for new ad load request*/
        mPlacementID = placementID;
        // This ID is used only for request tracking; showing creates its own ID.
        String requestID = UUID.randomUUID().toString();
        if(isLarge()){
            // The width and height passed match the dp sizes setLarge applies: 300x250 when large,
            // 320x50 otherwise.
            mTracker.trackAdRequest(3,300,250,requestID,mPlacementID);
        }else{
            mTracker.trackAdRequest(2,320,50,requestID,mPlacementID);
        }
        if(mBannerViewController == null) mBannerViewController = new BannerAdPresenter(mContext,this);

        /*check network*/
        if (AdViewUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            /*get banner ad*/
            mBidRequestListener = loadAdBidListener;
            // Setting mBidRequestListener just before this call overrides any listener left by
            // requestBid.
            mLoader.load(loaderListener, placementID);
        } else {
            mBannerAdListener.onFail(new Exception("No Internet Connection"));
        }
    }

    /**
     * Displays the preloaded ad through the presenter after tracking a show request with a fresh
     * ID.
     */
    public void showAd(){
        // isAdLoaded is set only by preload(), which loadAd runs once its bid arrives.
        if (!isAdLoaded) {
            Log.e(SdkConfig.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            mBannerAdListener.onNoAdAvailable(mBannerView);
            return;
        }
        // A fresh ID per call means two shows of one loaded ad are tracked as separate requests.
        showReqID = UUID.randomUUID().toString();
        try {
            if(isLarge()){
                mTracker.trackAdRequest(3,300,250,showReqID,mPlacementID);
            }else{
                mTracker.trackAdRequest(2,320,50,showReqID,mPlacementID);
            }
            if(mBannerViewController == null) mBannerViewController = new BannerAdPresenter(mContext,this);
            Log.e(SdkConfig.TAG, "buyertype" + adDisplayed.buyertype);
            // Buyer types 1, 2 and 3 take the same path. Any other value reports onNoAdAvailable.
            // buyerType comes from the last bid response or preload.
            if (buyerType == 1) {
                mBannerViewController.showAd(showReqID, mPlacementID);
            } else if (buyerType == 2) {
                mBannerViewController.showAd(showReqID, mPlacementID);
            } else if (buyerType == 3) {
                mBannerViewController.showAd(showReqID, mPlacementID);
            } else {
                Log.e(SdkConfig.TAG, "buyertype:" + adDisplayed.buyertype + ",");
                mBannerAdListener.onNoAdAvailable(mBannerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SdkConfig.TAG, "Internal error when showing banner ad");
            // Errors while showing are reported through onFail, not onNoAdAvailable.
            mBannerAdListener.onFail(e);
        }
    }

    /**
     * Same checks and tracking as showAd(), but the presenter places the ad into the given group.
     */
    public void showAd(ViewGroup viewGroup) {
        if (!isAdLoaded) {
            Log.e(SdkConfig.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            mBannerAdListener.onNoAdAvailable(mBannerView);
            return;
        }
        showReqID = UUID.randomUUID().toString();
        try {

            if(isLarge()){
                mTracker.trackAdRequest(3,300,250,showReqID,mPlacementID);
            }else{
                mTracker.trackAdRequest(2,320,50,showReqID,mPlacementID);
            }
            // Repeats the lazy creation so showing works even when requestBid, which never creates
            // a presenter, was used instead of loadAd.
            if(mBannerViewController == null) mBannerViewController = new BannerAdPresenter(mContext,this);
            Log.e(SdkConfig.TAG, "buyertype" + adDisplayed.buyertype);
            if (buyerType == 1) {
                mBannerViewController.showAdInGroup(showReqID,mPlacementID,viewGroup);
            } else if (buyerType == 2) {
                mBannerViewController.showAdInGroup(showReqID,mPlacementID,viewGroup);
            } else if (buyerType == 3) {
                mBannerViewController.showAdInGroup(showReqID,mPlacementID,viewGroup);
            } else {
                Log.e(SdkConfig.TAG, "buyertype:" + adDisplayed.buyertype + ",");
                mBannerAdListener.onNoAdAvailable(mBannerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SdkConfig.TAG, "Internal error when showing banner ad");
            mBannerAdListener.onFail(e);
        }
    }

    /**
     * Needs a listener and an attached ad. On success it copies the buyer type and price from the
     * ad, sets isAdLoaded and reports onLoaded exactly once.
     */
    public void preload(){
        if (mBannerAdListener == null) {
            Log.e(SdkConfig.TAG, "Please set a valid ad listener.");
        } else if (adDisplayed == null) {
            Log.e(SdkConfig.TAG, "Bid not attached. Call requestBid() before preload.");
            mBannerAdListener.onFail(new Exception("Bid not attached"));
        } else {
            // Only buyer types 1 to 3 mark the ad loaded. Any other type reports failure below.
            isAdLoaded = false;
            // With isAdLoaded reset just above, an ad whose type is, say, 4 leaves the flag false
            // even if an earlier ad had set it, so onFail fires below.
            switch (adDisplayed.buyertype) {
                case 1:
                    buyerType = 1;
                    isAdLoaded = true;
                    price =adDisplayed.price;
                    mBannerAdListener.onLoaded(mBannerView);
                    break;
                case 2:
                    buyerType = 2;
                    isAdLoaded = true;
                    price =adDisplayed.price;
                    mBannerAdListener.onLoaded(mBannerView);
                    break;
                case 3:
                    buyerType = 3;
                    isAdLoaded = true;
                    price =adDisplayed.price;
                    mBannerAdListener.onLoaded(mBannerView);
                    break;
                default:

                    break;

            }

            if (!isAdLoaded) {
                mBannerAdListener.onFail(new Exception("Load splash ad fail"));
            }
        }

    }

    /*request ad bid*/
    public void requestBid(String placementID, BidRequestListener bidRequestListener) {
        // Unlike loadAd, this skips the network check, request tracking and automatic preload, so
        // the caller calls preload after onResponse and then showAd.
        mBidRequestListener = bidRequestListener;
        mLoader.load(loaderListener, placementID);
        mPlacementID = placementID;
    }

    /**
     * Goes straight to the presenter with no isAdLoaded or buyer type check and no try block, so a
     * failure here reaches the caller as an exception.
     */
    public void showPreloadedAd(String placementID) {
        /*init for new ad load request*/
        mPlacementID = placementID;
        String requestID = UUID.randomUUID().toString();
        if (isLarge()) {
            mTracker.trackAdRequest(3, 300, 250, requestID, mPlacementID);
        } else {
            mTracker.trackAdRequest(2, 320, 50, requestID, mPlacementID);
        }
        if (mBannerViewController == null)
            mBannerViewController = new BannerAdPresenter(mContext, this);
        mBannerViewController.showAd(requestID, placementID);
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    /**
     * Attaches an ad without a bid; price and buyerType change only when preload runs.
     */
    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    public BannerAdListener getBannerAdListener() {
        return mBannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.mBannerAdListener = bannerAdListener;
    }

    public boolean isLarge() {
        return isLarge;
    }

    /**
     * Converts dp to pixels with the display density; at a density of 2.0, 320x50 dp becomes
     * 640x100 px.
     */
    public void setLarge(boolean large) {
        isLarge = large;
        if(isLarge){
            imageView.getLayoutParams().width =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            imageView.getLayoutParams().height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        }else{
            imageView.getLayoutParams().width =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            imageView.getLayoutParams().height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public AdClickHelper getTracker() {
        return mTracker;
    }

    /**
     * Leaves buyerType, showReqID, the presenter and the loader as they are; the caller's
     * listeners are replaced by defaults that only log.
     */
    public void release() {
        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        mPlacementID = "";
        mBannerAdListener = defaultBannerAdListener;
        mBidRequestListener = defaultBidRequestListener;
    }

    @Override
    public void notifyLoss(String requestId, String sspId, double sspPrice, String reason) {
    }

    /**
     * Opens the deep link, then fires every click tracking URL. Any exception in this block,
     * including one from tracking, falls back to landByUrl.
     */
    private void landByDeepLink() {
        try {
            ArrayList<String> urls = AdUrlUtils.getClickTrackUrls(adDisplayed);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adDisplayed.ad.deeplink));
            // A new-task flag is needed because mContext may not be an Activity, and starting an
            // activity from another kind of context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            // track click event
            for (String url : urls) {
                mTracker.trackClickUrl(url, adDisplayed.redirect);
            }
        } catch (Exception e) {
            Log.e(SdkConfig.TAG, "No app handle deep link.");
            e.printStackTrace();
            // landByUrl reads adDisplayed.ad.ctaurl, so the fallback works only when the ad also
            // carries a web URL.
            landByUrl();
        }
    }


    /**
     * Exceptions here propagate to the caller. From a click, they end as onFail.
     */
    private void landByUrl() {
        ArrayList<String> urls = AdUrlUtils.getClickTrackUrls(adDisplayed);
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ctaurl is parsed and written back as a string under the key extra.url for
        // WebviewActivity.
        intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
        mContext.startActivity(intent);
        // track click event
        for (String url : urls) {
            // Each tracking URL is passed with the ad's redirect value; an empty list fires
            // nothing.
            mTracker.trackClickUrl(url, adDisplayed.redirect);
        }
    }

    /**
     * Returns 0 after release, otherwise the price from the last bid response or preload.
     */
    public double getPrice(){
        return price;
    }

    /**
     * Of these callbacks this class itself calls every one except onShow.
     */
    public interface BannerAdListener{
        void onLoaded(BannerView bannerView);
        void onFail(Exception e);
        void onClick(BannerView bannerView);
        void onShow(BannerView bannerView);
        void onNoAdAvailable(BannerView bannerView);
    }
}
