/*
 * Adapts a Baidu ad to the shared banner model in one of two modes, chosen by which constructor is
 * used: a ready-made banner view, or a native response rendered into a feed view. isNativeAd
 * records the mode, and createBannerView switches on it. The activity passed at construction
 * serves both getLoadActivity and the feed view's context. doRelease clears the SDK references in
 * a task posted to the ThreadManager handler rather than directly.
 */
package app.ad.baidu.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import ad.report.Logger;
import ad.report.ThreadManager;
import ad.model.AdConfig;
import ad.model.BannerAd;

public class BaiduBannerAdapter extends BannerAd {

    public AdView bannerView;
    public NativeResponse nativeResponse;
    /**
     * True only when the adapter was built from a NativeResponse; it decides which view
     * createBannerView returns.
     */
    public boolean isNativeAd;
    public Activity loadActivity;
    public BaiduBannerAdapter(AdConfig adConfig, AdView adView, Activity context) {
        super(adConfig);
        bannerView = adView;
        loadActivity = context;
        isNativeAd = false;
    }
    public BaiduBannerAdapter(AdConfig adConfig,  NativeResponse mNativeResponse, Activity context) {
        super(adConfig);
        nativeResponse = mNativeResponse;
        isNativeAd = true;
        loadActivity = context;
    }
    @Override
    public void doRelease() {
        super.doRelease();
        // The fields stay set until the handler runs this task, so a createBannerView call in
        // between still sees them.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView = null;
                }
                if (nativeResponse != null) {
                    nativeResponse = null;
                }
            }
        });
    }

    @Override
    public Activity getLoadActivity() {
        return loadActivity;
    }

    @Override
    public boolean isExpired() {
        return super.isExpired();
    }

    @Override
    public View createBannerView(Context mContext) {
        Logger.debug("AcbBaiducn : isNativeAd" + isNativeAd);
        if(isNativeAd){
            Logger.debug("AcbBaiducn : native : onAdShow");
            // Each call builds a new feed view from the load activity, not from the context passed
            // in.
            final FeedNativeView nativeView = new FeedNativeView(loadActivity);
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            // The response is cast to XAdNativeResponse, so it must be that subtype; a null
            // response leaves the view without ad data.
            if (nativeResponse != null) {
                nativeView.setAdData((XAdNativeResponse) nativeResponse);
            }
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("AcbBaiducn : onAdClick");
                    // The click is passed to the SDK first, then reported through notifyAdClicked.
                    if (nativeResponse != null) {
                        nativeResponse.handleClick(v);
                    }
                    onAdClick();
                }
            });
            return nativeView;
        }else{
            Logger.debug("AcbBaiducn : banner : onAdShow");
            // In banner mode the stored view is returned as is, or null once the release task has
            // cleared it.
            if(bannerView!=null) return bannerView;
            else return null;
        }
    }

    /**
     * Only the native-mode click listener calls this; in banner mode no click listener is
     * attached.
     */
    public void onAdClick(){
        super.notifyAdClicked();
    }
}
