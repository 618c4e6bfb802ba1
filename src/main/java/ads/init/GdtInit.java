/*
 * Initializes the GDT ad SDK at most once from the ad configuration and exposes a shared Scorer
 * that shows the SDK's open-or-install app dialog. init runs the callback at once when sdkReady is
 * set. Otherwise it queues initAndNotify on the given handler and gets the callback back on the
 * caller's thread. appDialogHandler checks isInitialized before it touches the SDK.
 */
package ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.GDTAdSdk;

import sdk.ads.core.install.Scorer;
import ad.report.AppContext;
import ad.report.Logger;
import ad.model.config.AdConfigReader;

public class GdtInit {

    public static volatile boolean sdkReady = false;

    /**
     * A shared instance. score returns -1 and shows nothing while the SDK is not initialized;
     * otherwise it returns the value from showOpenOrInstallAppDialog. A non-null listener later
     * receives the index of the button that was pressed.
     */
    public static final Scorer<Scorer.IntListener> appDialogHandler = new Scorer<Scorer.IntListener>() {

        @Override
        public int score(final Scorer.IntListener listener) {
            int result;
            if (GdtInit.isInitialized()) {
                result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonIndex) {
                        Logger.logDebug("GdtAdCommon", "onButtonClick:" + buttonIndex);
                        if (listener != null) {
                            listener.onResult(buttonIndex);
                        }
                    }
                });
                Logger.logDebug("GdtAdCommon", "showOpenOrInstallAppDialog result:" + result);
            } else {
                result = -1;
            }
            return result;
        }
    };

    public static Scorer<Scorer.IntListener> getAppDialogHandler() {
        return appDialogHandler;
    }

    /**
     * When the SDK is already ready, the callback runs synchronously on the calling thread while
     * the class lock is held. Otherwise it is posted later through a Handler created here for the
     * calling thread's Looper.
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

    public static void initAndNotify(Runnable runnable, Handler finalInnerHandler) {
        try {
            if (!sdkReady) {
                Logger.logDebug("GdtAdCommon", "initialize");
                // The first non-empty appid among the interstitial, native, banner and rewarded
                // video adapter entries is used. If none is found, sdkReady stays false and a
                // later init call tries again.
                String appID = AdConfigReader.getValue("", "adAdapter", "gdtinterstitial", "appid");
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "gdtinterstitial", "appid");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "gdtnative", "appid");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "gdtbanner", "appid");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "gdtrewardedvideo", "appid");
                }
                Logger.logInfo("GdtAdCommon", "appID   " + appID);
                if (!TextUtils.isEmpty(appID)) {
                    GDTADManager.getInstance().initWith(AppContext.getContext(), appID);
                    sdkReady = true;
                }
            }
        } catch (Throwable e) {
            Logger.logInfo("GdtAdCommon", "init exception:  " + Log.getStackTraceString(e));
        } finally {
            // Posted in every case, including failure and an empty ID, so the callback marks
            // completion, not success.
            if (runnable != null && finalInnerHandler != null) {
                finalInnerHandler.post(runnable);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sdkReady;
    }
}
