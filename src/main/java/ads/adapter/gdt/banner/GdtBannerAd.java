/*
 * Wraps a GDT native express view as a banner ad. The constructor reads the ad's raw JSON through
 * a chain of reflective field reads. createBannerView renders the view, attaches a download
 * confirmation listener and returns the view. doRelease destroys the view on the main thread, and
 * the activity given at construction is returned as the load activity.
 */
package ads.adapter.gdt.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import app.ads.gdt.DownloadConfirmDialog;

import ad.model.AdConfig;
import ad.model.BannerAd;
import ad.report.Logger;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Wrapper of {@link NativeExpressADView}
 */
public class GdtBannerAd extends BannerAd {
    public NativeExpressADView nativeAd;
    private Activity activity;

    public GdtBannerAd(AdConfig adConfig, NativeExpressADView nativeAd, Activity activity) {
        super(adConfig);
        this.nativeAd = nativeAd;
        loadRawData();
        this.activity = activity;
    }

    public void releaseView() {
        handleClick2();
    }

    public final void loadRawData() {
        // Reads field b of nativeAd, then a, c and I, each from the object the previous read
        // returned. A missing field, a null link or a non-JSON value throws and is caught, leaving
        // rawData unchanged.
        try {
            Field f_b = nativeAd.getClass().getDeclaredField("b");
            f_b.setAccessible(true);
            Object packageObject = f_b.get(nativeAd);
            Field f_a = packageObject.getClass().getDeclaredField("a");
            f_a.setAccessible(true);
            Object recyclableAdHolder = f_a.get(packageObject);
            Field f_c = recyclableAdHolder.getClass().getDeclaredField("c");
            f_c.setAccessible(true);
            Object nadt = f_c.get(recyclableAdHolder);
            Field f_i = nadt.getClass().getDeclaredField("I");
            f_i.setAccessible(true);
            rawData = (JSONObject) f_i.get(nadt);
        } catch (Exception e) {
            Logger.error("GDT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Destruction is posted to the main looper so it runs on the UI thread. Because nativeAd
        // is nulled there, a second release finds null and does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
            }
        });
    }

    @Override
    public Activity getLoadActivity() {
        return activity;
    }

    @Override
    public View createBannerView(Context context) {
        Logger.info("GdtBanner", "onAdShow()");

        if (nativeAd != null) {
            nativeAd.render();
            nativeAd.setDownloadConfirmListener(new DownloadConfirmDialog());
        }

        // Returns null once doRelease's posted task has run.
        return nativeAd;
    }
}
