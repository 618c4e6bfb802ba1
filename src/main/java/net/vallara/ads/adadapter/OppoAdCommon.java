package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import ad.model.config.AdConfigReader;
import ad.report.AppContext;
import ad.report.Logger;

/**
 * Starts the Oppo (heytap) ad SDK once, with the app id of the shipped config, as KuaishouInit
 * and BaiduInit do for theirs: run at once when ready, else set up on innerHandler and post the
 * runnable back to the calling thread.
 */
public class OppoAdCommon {
    public static volatile boolean sdkReady = false;
    private static volatile boolean sdkInitStarted = false;

    public static synchronized void init(final Application application, final Runnable runnable, Handler innerHandler) {
        if (sdkReady) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        final Handler callerHandler = new Handler();
        if (sdkInitStarted) {
            innerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (runnable != null) {
                        callerHandler.post(runnable);
                    }
                }
            });
            return;
        }
        sdkInitStarted = true;
        innerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String appID = "";
                    for (String type : new String[]{"opposplash", "oppointerstitial", "opporewardedvideo", "opponative", "oppobanner"}) {
                        appID = AdConfigReader.getValue("", "adAdapter", type, "appid");
                        if (!TextUtils.isEmpty(appID)) {
                            break;
                        }
                    }
                    Logger.logInfo("OppoAdCommon", "appID   " + appID);
                    if (!TextUtils.isEmpty(appID)) {
                        MobAdManager.getInstance().init(AppContext.getContext(), appID, new IInitListener() {
                            @Override
                            public void onSuccess() {
                                sdkReady = true;
                            }

                            @Override
                            public void onFailed(String reason) {
                                Logger.logInfo("OppoAdCommon", "init failed: " + reason);
                                sdkInitStarted = false;
                            }
                        });
                    } else {
                        sdkInitStarted = false;
                    }
                } catch (Throwable e) {
                    sdkInitStarted = false;
                    Logger.logInfo("OppoAdCommon", "init exception:  " + e);
                } finally {
                    if (runnable != null) {
                        callerHandler.post(runnable);
                    }
                }
            }
        });
    }

    public static synchronized boolean isAlreadyInit() {
        return sdkReady;
    }
}
