/*
 * Wraps one Baidu SplashAd as a framework SplashAdapter and also acts as that ad's SDK listener.
 * Present, click and dismiss events become onAdDisplayed, onAdClicked and onAdClosed. Load success
 * and failure go only to a SplashListener. setAd and setListener must be called before the SDK
 * reports a load result; otherwise onShow does nothing and load results are dropped.
 */
package net.vallara.ads.adadapter.BaiducnSplashAdapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import ad.model.AdConfig;
import ad.model.SplashAdapter;

public class AcbBaiducnSplashAd extends SplashAdapter implements SplashInteractionListener
{

    public SplashListener listener2;
    public SplashAd splashAd;

    public AcbBaiducnSplashAd(AdConfig config) {
        super(config);
    }

    @Override
    public void doRelease() {
        super.doRelease();
    }

    @Override
    public void onAdDismissed() {
        onAdClosed();
    }

    @Override
    public void onAdPresent() {
        onAdDisplayed();
    }

    @Override
    public void onAdClick() {
        onAdClicked();
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onAdFailed(String reason) {
        if(listener2 != null){
            listener2.onAdFailed(reason);
        }
    }

    @Override
    public void onShow(Activity activity, ViewGroup container) {
        if (splashAd != null) {
            splashAd.show(container);
        }
    }

    public void setAd(SplashAd splashAd){
        this.splashAd = splashAd;
    }

    public void setListener(SplashListener listener){
        this.listener2 = listener;
    }

    /**
     * Receives the load outcome. onADLoaded and onAdFailed forward only here and call no
     * base-class method.
     */
    public interface SplashListener{
        void onAdLoaded();
        void onAdFailed(String error);
    }

    @Override
    public void onADLoaded() {
        if(listener2 != null){
            listener2.onAdLoaded();
        }
    }
}
