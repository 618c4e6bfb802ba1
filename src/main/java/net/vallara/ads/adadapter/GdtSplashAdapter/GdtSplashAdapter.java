/*
 * Fetches a GDT splash ad for the framework without showing it. onLoad checks SDK initialization
 * and the first placement id, then creates an AcbGdtSplashAd to serve as the SDK listener. It
 * attaches a new SplashAD in either bidding or plain form and registers a GdtLoadListener that
 * turns the SDK outcome into notifyLoaded or notifyLoadFailed. It then calls fetchAdOnly, and the
 * ad is shown later through AcbGdtSplashAd.onShow.
 */
package net.vallara.ads.adadapter.GdtSplashAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import sdk.ads.internal.common.AdClickHelper;

import ad.model.AdErrors;
import ad.model.AdConfig;
import ad.report.Logger;
import ad.report.ThreadManager;
import ads.init.GdtInit;

import java.util.ArrayList;

import net.vallara.ads.base.AcbSplashAdapter;

public class GdtSplashAdapter extends AcbSplashAdapter {

    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        GdtInit.init(application, callback, ThreadManager.getInstance().getHandler());
    }

    public GdtSplashAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isSdkInitialized() {
        return GdtInit.isInitialized();
    }

    @Override
    public void onLoad() {
        Logger.info("GdtSplashAdapter", "GdtAdCommon.isAlreadyInit :" + GdtInit.isInitialized());
        // An uninitialized SDK fails the load at once with an init error naming the vendor; no
        // init is attempted here.
        if (!GdtInit.isInitialized()) {
            notifyLoadFailed(AdErrors.createInitError(config.getVendorName()));
        } else {
            // An empty placement array yields null, and TextUtils.isEmpty treats null and ""
            // alike, so both fail with code 15.
            String placementId = getConfig().getPlacementIds().length > 0 ? getConfig().getPlacementIds()[0] : null;
            if (TextUtils.isEmpty(placementId)) {
                notifyLoadFailed(AdErrors.createErrorForCode(15));
                return;
            }
            onLoadStarted();

            // This tracker is used only for bid tracking; the ad's own tracker reports impressions
            // and clicks.
            AdClickHelper finalTracker = new AdClickHelper(context);
            AcbGdtSplashAd gdtAd = new AcbGdtSplashAd(config, context);
            SplashAD splashAD;
            // Bidding passes the config's bid token and reports the bid info; otherwise the
            // four-argument constructor is used. Both pass the same 5000 value.
            if (isBidding()) {
                splashAD = new SplashAD(context, placementId, gdtAd, 5000, null, null, config.getBidToken());
                finalTracker.trackBid(config.getBidInfo());
            } else {
                splashAD = new SplashAD(context, placementId, gdtAd, 5000);
            }
            // The SplashAD and the load listener are both set before fetchAdOnly, so the load
            // callbacks find a listener and raw data can be extracted.
            gdtAd.setSplashAD(splashAD);
            gdtAd.setGdtLoadListener(new AcbGdtSplashAd.GdtLoadListener() {
                @Override
                public void onADLoaded(long l) {
                    Logger.debug("GdtSplashAdapter", "onADLoaded()");
                    // The adapter always reports exactly one ad per load.
                    ArrayList<AcbGdtSplashAd> ads = new ArrayList<>();
                    ads.add(gdtAd);
                    GdtSplashAdapter.this.notifyLoaded(ads);
                }

                @Override
                public void onNoAD(AdError adError) {
                    Logger.debug("GdtSplashAdapter", "onNoAD()");
                    // A null error still fails the load, using a simple error in place of the
                    // vendor code and message.
                    if (adError == null) {
                        GdtSplashAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("GdtSplash", "Gdt Error null"));
                        return;
                    }
                    GdtSplashAdapter.this.notifyLoadFailed(AdErrors.createVendorError("GdtSplash", adError.getErrorCode(), adError.getErrorMsg()));
                }
            });
            splashAD.fetchAdOnly();
        }
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }
}
