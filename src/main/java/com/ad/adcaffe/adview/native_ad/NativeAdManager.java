package com.ad.adcaffe.adview.native_ad;

import android.content.Context;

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
     * setListener() or setAdapter() calls here do not reach it.
     */
    public void fetchAd(){
        AdCaffeNativeAd nativeAd = new AdCaffeNativeAd(mContext);
        nativeAd.setListener(this.mListener);
        nativeAd.setAdapter(this.mAdapter);

    }
}
