/*
 * Adapts a GDT unified interstitial ad to the shared interstitial base class. The constructor
 * stores the ad and pulls its raw JSON by reflection. showOnActivity presents the ad either full
 * screen or as a regular interstitial, as chosen at construction. The click and close handlers
 * forward SDK events to the base-class callbacks. doRelease destroys the ad and drops the stored
 * activity.
 */
package ads.adapter.gdt.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ads.gdt.DownloadConfirmDialog;

import ad.model.AdConfig;
import ad.model.InterstitialAdBase;
import ad.report.Logger;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Gdt interstitial adapter
 */
public class GdtInterstitialAd extends InterstitialAdBase {
    private Activity activity2;
    private UnifiedInterstitialAD interstitialAd;
    private boolean fullScreen;
    private boolean showEnabled;

    public GdtInterstitialAd(AdConfig adConfig, UnifiedInterstitialAD interstitialAd, Activity activity2, boolean fullScreen) {
        super(adConfig);
        this.interstitialAd = interstitialAd;
        this.activity2 = activity2;
        // showEnabled is private and assigned only here. So the show and release guards in
        // practice depend only on interstitialAd being non-null.
        this.showEnabled = true;
        this.fullScreen = fullScreen;
        extractRawData();
    }

    @Override
    public void showOnActivity(Activity activity) {
        if (!showEnabled || interstitialAd == null) {
            return;
        }
        // The download confirmation listener is attached again on every show, right before
        // display.
        interstitialAd.setDownloadConfirmListener(new DownloadConfirmDialog());
        if (fullScreen) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            interstitialAd.show(activity);
        }
    }

    public void handleClicked() {
        onAdClicked();
    }

    public void handleClosed() {
        onAdClosed();
    }

    public final void extractRawData() {
        try {
            // Extract raw data
            Field f_aid = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
            f_aid.setAccessible(true);
            Object interstitialAD = f_aid.get(interstitialAd);
            Field f_ako = interstitialAD.getClass().getDeclaredField("a");
            f_ako.setAccessible(true);
            Object interstitialAdHolder = f_ako.get(interstitialAD);
            Field f_c = interstitialAdHolder.getClass().getDeclaredField("c");
            f_c.setAccessible(true);
            Object iad = f_c.get(interstitialAdHolder);
            Object baseAdInfoObj = null;
            Field f_o = iad.getClass().getDeclaredField("o");
            f_o.setAccessible(true);
            baseAdInfoObj = f_o.get(iad);
            // When field o of the c object is null, o is read instead from the object held in the
            // holder's field b.
            if (baseAdInfoObj == null) {
                Field f_b = interstitialAdHolder.getClass().getDeclaredField("b");
                f_b.setAccessible(true);
                Object pagr = f_b.get(interstitialAdHolder);
                f_o = pagr.getClass().getDeclaredField("o");
                f_o.setAccessible(true);
                baseAdInfoObj = f_o.get(pagr);
            }
            Class<?> baseclz = baseAdInfoObj.getClass();
            // Walk up the class hierarchy to BaseAdInfo, matched by class name
            while (!baseclz.getName().equals("com.qq.e.comm.plugin.model.BaseAdInfo")) {
                baseclz = baseclz.getSuperclass();
            }
            // The lookup uses the matched class rather than the runtime class because
            // getDeclaredField does not find fields inherited from a superclass.
            Field f_i = baseclz.getDeclaredField("I");
            f_i.setAccessible(true);
            JSONObject baseJo = (JSONObject) f_i.get(baseAdInfoObj);
            rawData = baseJo;
        } catch (Exception e) {
            Logger.error("GDT SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (showEnabled && interstitialAd != null) {
            interstitialAd.destroy();
            // The activity reference is cleared only when destroy actually ran.
            activity2 = null;
        }
    }

    @Override
    public Activity getLoadActivity() {
        return activity2;
    }
}
