/*
 * Initializes the AdCaffe SDK at most once with a fixed app ID and records success in sdkReady.
 * init runs the callback at once when the SDK is ready. Otherwise it posts initAndNotify to the
 * given handler, which hands the callback back through a handler bound to the caller's thread.
 */
package ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.adcaffe.network.AdCaffeManager;

import ad.report.AppContext;
import ad.report.Logger;

public class AdCaffeInit {

    public static volatile boolean sdkReady = false;

    /**
     * Synchronized with isInitialized. When the SDK is already ready, the callback runs
     * synchronously on the calling thread while the class lock is held. The no-argument Handler
     * constructor needs the calling thread to have a Looper.
     */
    public static synchronized void init(final Application application, final Runnable runnable, Handler innerHandler) {
        if (sdkReady) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        final Handler finalInnerHandler = new Handler();
        innerHandler.post(new Runnable() {
            @Override
            public void run() {
                initAndNotify(runnable, finalInnerHandler);
            }
        });
    }

    public static void initAndNotify(final Runnable runnable, Handler finalInnerHandler) {
        try {
            if (!sdkReady) {
                Logger.logDebug("AdcaffepandaAdCommon", "initialize");
                String appID = "adcaffepanda_appID";
                if (!TextUtils.isEmpty(appID)) {
                    AdCaffeManager.init(AppContext.getContext(), appID);
                    sdkReady = true;
                }
            }
        } catch (Throwable e) {
            Logger.logInfo("AdcaffepandaAdCommon", "init exception: " + Log.getStackTraceString(e));
        } finally {
            // This runs whether initialization succeeded, threw or was skipped, so the callback
            // has to check isInitialized to learn the outcome.
            if (runnable != null && finalInnerHandler != null) {
                finalInnerHandler.post(runnable);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sdkReady;
    }
}
