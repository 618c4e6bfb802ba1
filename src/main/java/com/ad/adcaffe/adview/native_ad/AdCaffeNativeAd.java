/*
 * Runs one native ad from bid to click. requestBid asks an AdLoader for a bid for a placement, and
 * the loader's success callback stores the Ad and its price, then hands this object to the bid
 * listener. preload copies the title, text, first media and icon URLs and call-to-action name into
 * fields and sets the loaded flag. showAd or registerViewForInteraction then fill or wire the
 * caller's views, track a request and an impression, and attach one shared click listener. Each
 * step checks the state left by the one before, so the calls must come in that order, and release
 * clears that state and swaps in logging listeners.
 */
package com.ad.adcaffe.adview.native_ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.network.AdLoader;
import sdk.ads.internal.common.AdClickHelper;
import sdk.ads.internal.common.SdkConfig;
import app.ad.sdk.core.AdUrlUtils;

import java.util.ArrayList;
import java.util.UUID;

public class AdCaffeNativeAd implements AdCaffeAd {

    /**
     * Holds this object, set in the constructor, so the anonymous listeners below can pass the ad
     * itself to onResponse and onAdLoaded.
     */
    private AdCaffeNativeAd mNativeAd;
    private Context mContext;
    private NativeAdManager.NativeAdListener mListener;
        private AdLoader mLoader;
    private Ad mAd;
    private double price;
    private AdClickHelper mTracker;
    /**
     * Counts handled clicks, so only the first click of a loaded ad lands; release sets it back to
     * 0.
     */
    private int clickCount;
    private NativeAdAdapter mAdapter;
    private String mPlacementID="";
    /**
     * Set only by preload when buyertype is 1 or 2; the text getters and both show methods test
     * it, and release clears it.
     */
    private boolean isAdLoaded =false;
    private Gson gson;

    public NativeAdAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NativeAdAdapter adapter) {
        this.mAdapter = adapter;
    }

    public Ad getCurrentAd(){
        return this.mAd;
    }

    public void setListener(NativeAdManager.NativeAdListener listener){
        this.mListener = listener;
    }

    public NativeAdManager.NativeAdListener getmListener(){
        return this.mListener;
    }

    private BidRequestListener mBidRequestListener;

    private String title = "";

    private String desc = "";

    private String media_url = "";

    private String icon_url = "";

    private String call_to_action = "";

    /**
     * Opens the deep link with an ACTION_VIEW intent, then sends each click-tracking URL. If
     * anything throws, for example when no app handles the link, the catch falls back to
     * landByUrl, which opens the web page and sends the tracking URLs itself.
     */
    private void landByDeepLink(){
        try {
            ArrayList<String> redirects = AdUrlUtils.getClickTrackUrls(this.mAd);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.mAd.ad.deeplink));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            // report redirect beacons
            for (String url : redirects) {
                mTracker.trackClickUrl(url, this.mAd.redirect);
            }

        }catch (Exception e) {
            Log.e(SdkConfig.TAG, "No app can handle deep link.");
            e.printStackTrace();
            landByUrl();
        }

    }

    /**
     * Opens ctaurl in WebviewActivity, passed under the "extra.url" key, then sends each
     * click-tracking URL with the ad's redirect value.
     */
    private void landByUrl(){
        ArrayList<String> redirects = AdUrlUtils.getClickTrackUrls(this.mAd);
        Intent intent = new Intent(this.mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse(this.mAd.ad.ctaurl).toString());
        mContext.startActivity(intent);

        // report redirect beacons
        for (String url : redirects) {
            mTracker.trackClickUrl(url, this.mAd.redirect);
        }
    }


    /**
     * Shared by every view bound in showAd and registerViewForInteraction, so a tap on any of them
     * goes through this one path and the one click counter.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i(SdkConfig.TAG, "Native AD click");
            // Only the first click goes on: with two taps, the first raises clickCount from 0 to 1
            // and lands, and the second returns here.
            if (clickCount > 0) {
                return;
            }
            clickCount++;
            try {
                // The grouping is (ctaurl non-null and http) or https. When ctaurl is neither an
                // http nor an https URL, no page opens, but onAdClick below still fires. A deep
                // link is tried only when it is longer than one character.
                if(mAd.ad.ctaurl != null && URLUtil.isHttpUrl(mAd.ad.ctaurl) || URLUtil.isHttpsUrl(mAd.ad.ctaurl)){
                    if(mAd.ad.deeplink != null && mAd.ad.deeplink.length() > 1){
                        landByDeepLink();
                    } else {
                        landByUrl();
                    }
                }
                // Fires after landing; an exception from landByUrl or from this callback reaches
                // onFail instead.
                mListener.onAdClick();
            }catch (Exception e){
                mListener.onFail(e);
                e.printStackTrace();
            }


        }
    };

    /**
     * The placement and listener are stored before loading because the loader callbacks read
     * mBidRequestListener, and the later request and impression tracking reads mPlacementID.
     */
    public void requestBid(String placementID, BidRequestListener listener){
        this.mPlacementID = placementID;
        this.mBidRequestListener = listener;
        this.mLoader.load(loaderListener, placementID);
    }


    /**
     * Receives the loader's result; on success it keeps the Ad and its price for preload and
     * getPrice.
     */
    private AdLoader.LoaderListener loaderListener = new AdLoader.LoaderListener() {
        @Override
        public void onFailed(Exception e) {
            Log.d(SdkConfig.TAG, "Request bid for native ad failed");
            if(mBidRequestListener != null){
                mBidRequestListener.onFail(e);
            }
            e.printStackTrace();
        }

        @Override
        public void onSuccess(Ad ad) {
            try{
                mAd = ad;
				price = ad.price;
				// Passes this object, not the raw Ad; an exception here, including one thrown by
				// the listener, goes to onFail when a bid listener is set.
				mBidRequestListener.onResponse(mNativeAd);
            } catch (Exception e){
                if(mBidRequestListener != null){
                    mBidRequestListener.onFail(e);
                }
            }

        }
    };

    @Override
    public void notifyLoss(String s, String s1, double v, String s2) {

    }

    /**
     * Builds the click tracker and loader from the given context, which both show methods also use
     * for Glide.
     */
    public AdCaffeNativeAd(Context context){
        this.mContext = context;
        this.mTracker = new AdClickHelper(mContext);
        this.clickCount = 0;
        gson = new Gson();
        this.mLoader = new AdLoader(this.mContext);
        this.mNativeAd = this;
    }

    public double getPrice(){
        return price;
    }

    /**
     * Needs a listener, then a stored bid; without a bid it reports onFail. Both buyer types read
     * the same fields. Any other buyertype makes no callback and leaves the ad unloaded. An empty
     * urls or iconurls list throws on get(0) and ends in onFail.
     */
    public void preload(){
        if(this.mListener == null) {
            Log.e(SdkConfig.TAG, "Please set a valid ad listener.");
            return;
        }

        if(mAd == null) {
            Log.e(SdkConfig.TAG, "No bid attached. Please call requestBid() before invoke preload.");
            this.mListener.onFail(new Exception("No bid attached"));
            return;
        }

        try {
            if(mAd.buyertype == 1){
                this.title = this.mAd.ad.title;
                this.desc = this.mAd.ad.content;
                this.media_url = this.mAd.ad.urls.get(0);
                this.icon_url = this.mAd.ad.iconurls.get(0);
                this.call_to_action = this.mAd.ad.ctaname;

                this.isAdLoaded = true;

                this.mListener.onAdLoaded(this.mNativeAd);
            } else if(mAd.buyertype == 2){
                this.title = this.mAd.ad.title;
                this.desc = this.mAd.ad.content;
                this.media_url = this.mAd.ad.urls.get(0);
				this.icon_url = this.mAd.ad.iconurls.get(0);
                this.call_to_action = this.mAd.ad.ctaname;

                this.isAdLoaded = true;

                this.mListener.onAdLoaded(this.mNativeAd);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            this.mListener.onFail(new Exception("Load native ad failed"));
        }

    }

    /**
     * Returns "" until preload has succeeded, and again after release.
     */
    public String getAdTitle()
    {
        try {
            return isAdLoaded ? this.title : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDesc()
    {
        try {
            return isAdLoaded ? this.desc : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCall_to_action()
    {
        try {
            return isAdLoaded ? this.call_to_action : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isAdLoaded()
    {
        return this.isAdLoaded;
    }

    /**
     * A fresh UUID links the request and impression events of this display. The request is tracked
     * before the loaded check, so it is logged even when the call then fails. The adapter must be
     * set, because it supplies the material size outside the try block.
     */
    public void registerViewForInteraction(View containerView, ImageView mediaView, ImageView iconView, ArrayList<View> clickableViews)
    {
        String unique_id = UUID.randomUUID().toString();
        this.mTracker.trackAdRequest(1, mAdapter.getMaterialWidth(), mAdapter.getMaterialHeight(), unique_id, this.mPlacementID);
        if(!this.isAdLoaded) {
            Log.e(SdkConfig.TAG, "No ad loaded. Call preload() method before invoke showAd()");
            this.mListener.onFail(new Exception("No ad loaded"));
            return;
        }

        try {

            if(mediaView != null) {
                if(this.mContext != null) {


                    // Glide loads the image asynchronously; the click listener is attached at
                    // once, before the image appears.
                    Glide.with(this.mContext).load(this.media_url).into(mediaView);

                    mediaView.setOnClickListener(clickListener);

                } else {
                    Log.i(SdkConfig.TAG, "No Context when rendering media view.");
                }
            }

            if(iconView != null) {
                if(this.mContext != null) {
                    Glide.with(this.mContext).load(this.icon_url).into(iconView);

                    iconView.setOnClickListener(clickListener);
                } else {
                    Log.i(SdkConfig.TAG, "No Context when rendering icon view.");
                }
            }

            if(containerView != null) {
                containerView.setOnClickListener(clickListener);
            }

            // Each extra view in the list gets the same shared click listener.
            if(clickableViews!=null)
            {
                for(View click : clickableViews) {
                    click.setOnClickListener(clickListener);
                }
            }


            // The impression uses the same UUID as the request above and is tracked only after the
            // views are bound; onShow follows.
            mTracker.trackImpression(mAd, unique_id, this.mPlacementID);

            this.mListener.onShow();

        }
        catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            this.mListener.onFail(new Exception("Load native ad failed"));
        }
    }

    public void unRegisterView() {

    }

    /**
     * Works like registerViewForInteraction but also sets the title, text and button label. Only
     * the media, icon and button views take clicks. Here the request tracking is inside the try,
     * so a missing adapter ends in onFail.
     */
    public void showAd(TextView titleView, TextView descView, ImageView mediaView, ImageView iconView, Button ctaButton)
    {
        try {
            String unique_id = UUID.randomUUID().toString();
            this.mTracker.trackAdRequest(1, mAdapter.getMaterialWidth(), mAdapter.getMaterialHeight(), unique_id, this.mPlacementID);
            if(!this.isAdLoaded) {
                Log.e(SdkConfig.TAG, "No ad loaded. Call preload() method before invoke showAd()");
                this.mListener.onFail(new Exception("No ad loaded"));
                return;
            }
            if(titleView != null) {
                titleView.setText(this.title);
            }

            if(descView != null) {
                descView.setText(this.desc);
            }

            if(mediaView != null) {
                if(this.mContext != null) {

                    Glide.with(this.mContext).load(this.media_url).into(mediaView);

                    mediaView.setOnClickListener(clickListener);

                } else {
                    Log.i(SdkConfig.TAG, "No Context when rendering media view.");
                }
            }

            if(iconView != null) {
                if(this.mContext != null) {
                    Glide.with(this.mContext).load(this.icon_url).into(iconView);

                    iconView.setOnClickListener(clickListener);
                } else {
                    Log.i(SdkConfig.TAG, "No Context when rendering icon view.");
                }
            }

            if(ctaButton != null) {
                ctaButton.setText(this.call_to_action);
                ctaButton.setOnClickListener(clickListener);
            }

            mTracker.trackImpression(mAd, unique_id, this.mPlacementID);

            // Reached only when every bound view succeeded; any exception above skips onShow and
            // reports onFail.
            this.mListener.onShow();

        }
        catch (Exception e) {
            e.printStackTrace();
            this.mListener.onFail(new Exception("Load native ad failed"));
        }
    }

    /**
     * Clears the bid, price, flag, click count and placement, so getters return "" and the show
     * methods fail until a new requestBid and preload. Later callbacks reach only the logging
     * defaults, not the caller's listeners. The adapter, loader and copied text fields are kept.
     */
    public void release(){
        mAd = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        mPlacementID = "";
        mListener = defaultNativeAdListener;
        mBidRequestListener = defaultBidRequestListener;
    }

    /**
     * Used after release; both callbacks only log an error.
     */
    private final BidRequestListener defaultBidRequestListener = new BidRequestListener() {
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
     * Used after release; each callback only logs an error.
     */
    private final NativeAdManager.NativeAdListener defaultNativeAdListener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onShow() {
            Log.e(SdkConfig.TAG, "Please set a native ad listener");
        }

        @Override
        public void onAdLoaded(AdCaffeNativeAd ad) {
            Log.e(SdkConfig.TAG, "Please set a native ad listener");
        }

        @Override
        public void onFail(Exception ex) {
            Log.e(SdkConfig.TAG, "Please set a native ad listener");
        }

        @Override
        public void onNoAdAvailable() {
            Log.e(SdkConfig.TAG, "Please set a native ad listener");
        }

        @Override
        public void onAdClick() {
            Log.e(SdkConfig.TAG, "Please set a native ad listener");
        }
    };

}
