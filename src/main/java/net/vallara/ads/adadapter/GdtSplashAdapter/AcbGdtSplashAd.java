/*
 * Wraps one GDT splash ad as a SplashAdapter and acts as the SDK's SplashADListener for it. The
 * SDK reports load results through onADLoaded and onNoAD, which go to the optional GdtLoadListener
 * set by the loading adapter. Exposure, click and dismiss callbacks become onAdDisplayed,
 * onAdClicked and onAdClosed, and impression and click tracking URLs are reported through the
 * AdClickHelper. The ad's raw JSON is pulled out of the SplashAD by reflection each time one is
 * attached, and again once it loads.
 */
package net.vallara.ads.adadapter.GdtSplashAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.ads.gdt.DownloadConfirmDialog;

import ad.model.AdConfig;
import ad.model.SplashAdapter;
import ad.report.Logger;
import sdk.ads.internal.common.AdClickHelper;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AcbGdtSplashAd extends SplashAdapter implements SplashADListener {
    public static final String TAG = "AcbGdtSplashAd";

    /**
     * Only the Context constructor creates this; with the SplashAD constructor it stays null, and
     * impression and click reports are skipped.
     */
    public AdClickHelper tracker;

    /**
     * Lets the loading adapter learn the load outcome, because this object rather than the adapter
     * is registered with the SDK.
     */
    public interface GdtLoadListener {
        void onADLoaded(long l);

        void onNoAD(AdError adError);
    }

    public GdtLoadListener gdtLoadListener;
    public SplashAD splashAD;

    public AcbGdtSplashAd(AdConfig config, Context context) {
        super(config);

        tracker = new AdClickHelper(context);
    }

    /**
     * Creates no tracker and extracts raw data at once from the given SplashAD.
     */
    public AcbGdtSplashAd(AdConfig config, SplashAD splashAD) {
        super(config);

        this.splashAD = splashAD;
        extractRawData();
    }

    /**
     * Follows fields "a", "a", "a" and "C", then "I" on the superclass, starting from the
     * grandparent class of splashAD. Any missing field or null link throws inside the try.
     */
    public final void extractRawData() {
        // Reads the ad's raw JSON data out of the SDK's internal fields via reflection
        try {
            Class<?> SplashAD = splashAD.getClass();
            Class<?> splashUIDelegate = SplashAD.getSuperclass().getSuperclass();
            Field f1 = splashUIDelegate.getDeclaredField("a");
            f1.setAccessible(true);
            Object splashImpl = f1.get(splashAD);

            Field f2 = splashImpl.getClass().getDeclaredField("a");
            f2.setAccessible(true);
            Object splashController = f2.get(splashImpl);

            Field f3 = splashController.getClass().getDeclaredField("a");
            f3.setAccessible(true);
            Object splashPresenter = f3.get(splashController);

            Field f4 = splashPresenter.getClass().getDeclaredField("C");
            f4.setAccessible(true);
            Object ADInfo = f4.get(splashPresenter);

            Field f5 = ADInfo.getClass().getSuperclass().getDeclaredField("I");
            f5.setAccessible(true);
            // rawData is assigned only when the whole chain succeeds; otherwise it keeps its
            // previous value.
            rawData = (JSONObject) f5.get(ADInfo);

        } catch (Exception e) {
            // Errors are logged and swallowed, so loading and showing continue without raw data.
            Logger.error("GDT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // onShow dereferences splashAD, so it needs a SplashAD to be attached and no release to
        // have happened before it.
        splashAD = null;
    }

    @Override
    public void onShow(Activity activity, ViewGroup parent) {
        // The download confirm listener is set before showAd so that it is in place when the ad
        // appears.
        splashAD.setDownloadConfirmListener(new DownloadConfirmDialog());
        splashAD.showAd(parent);
    }


    @Override
    public void onADClicked() {
        Logger.debug(TAG, "onADClicked()");
        if (null != tracker) {
            tracker.report(getVendorConfig().getClickTrackUrls());
        }
        onAdClicked();
    }

    @Override
    public void onADDismissed() {
        Logger.debug(TAG, "onADDismissed()");
        onAdClosed();
    }

    @Override
    public void onADExposure() {
        Logger.debug(TAG, "onAdShow()");
        if (null != tracker) {
            tracker.report(getVendorConfig().getImpressionTrackUrls());
        }
        onAdDisplayed();
    }

    /**
     * The listener hears of the load first, and then the raw data is extracted again, replacing
     * whatever setSplashAD read before loading.
     */
    @Override
    public void onADLoaded(long l) {
        if (null != gdtLoadListener) {
            gdtLoadListener.onADLoaded(l);
        }
        extractRawData();
    }

    @Override
    public void onADPresent() {
        //do nothing
    }

    @Override
    public void onADTick(long l) {
        Logger.debug(TAG, "onADTick()");
    }

    @Override
    public void onNoAD(AdError adError) {
        // If no listener is set, a no-fill is silently dropped.
        if (null != gdtLoadListener) {
            gdtLoadListener.onNoAD(adError);
        }
    }

    public void setGdtLoadListener(GdtLoadListener gdtLoadListener) {
        this.gdtLoadListener = gdtLoadListener;
    }

    /**
     * Attaching a SplashAD always triggers an extraction, which may find no data before the ad has
     * loaded.
     */
    public void setSplashAD(SplashAD splashAD) {
        this.splashAD = splashAD;
        extractRawData();
    }
}
