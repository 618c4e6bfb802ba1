package com.ad.adcaffe.adview.native_ad;

import android.content.Context;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.network.AdLoader;

public class NativeAdManager {

    private Context mContext;
    private NativeAdListener mListener;
    private NativeAdAdapter mAdapter;

    private AdLoader mloader;

    public NativeAdListener getListener() {
        return mListener;
    }

    public void setListener(NativeAdListener listener) {
        this.mListener = listener;
    }

    public NativeAdAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NativeAdAdapter adapter) {
        this.mAdapter = adapter;
    }



    /**
     * The callbacks fire on the thread that drives AdCaffeNativeAd. onFail covers both preload and
     * display failures.
     */
    public interface NativeAdListener{
        void onShow(); //ad show call back
        void onAdLoaded(AdCaffeNativeAd ad); //ad call back
        void onFail(Exception ex); //ad fail call back
        void onNoAdAvailable(); //no ad available call back
        void onAdClick(); //ad is clicked call back
    }

    public NativeAdManager(Context context){
        this.mContext = context;

        mloader = new AdLoader(mContext);
    }


    /**
     * The new ad receives the manager's listener and adapter as they are at this call. Later
     * setListener() or setAdapter() calls here do not reach it. It takes the bid of placementID and
     * preloads it, so the listener hears onAdLoaded or onFail.
     */
    public void fetchAd(String placementID){
        final AdCaffeNativeAd nativeAd = new AdCaffeNativeAd(mContext);
        nativeAd.setListener(this.mListener);
        nativeAd.setAdapter(this.mAdapter);
        nativeAd.requestBid(placementID, new BidRequestListener() {
            @Override
            public void onResponse(AdCaffeAd ad) {
                nativeAd.preload();
            }

            @Override
            public void onFail(Exception e) {
                if (nativeAd.getmListener() != null) nativeAd.getmListener().onFail(e);
            }
        });
    }
}
