/*
 * Initializes the TTAdSdk at most once, pairing the first configured app ID with the app name from
 * the same adapter entry. init runs the callback directly when the SDK is ready or posts
 * initAndNotify to the supplied handler. initAndNotify starts the SDK, whose init callback sets
 * sdkReady, and posts the caller's callback back to the caller's thread.
 */
package ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import ad.report.AppContext;
import ad.report.Logger;
import ad.model.config.AdConfigReader;
import app.client.ClientManager;

public class ToutiaoInit {

    public static volatile boolean sdkReady = false;

    /**
     * The custom controller answers the SDK's device queries from ClientManager. It gives the
     * client token as the OAID and the MAC authority flag as permission to read Wi-Fi state. Each
     * answer is looked up at the moment the SDK asks for it.
     */
    public static TTAdConfig buildConfig(String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(Logger.isDebug())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .customController(new TTCustomController() {
                    @Override
                    public String getDevOaid() {
                        return ClientManager.getInstance().getClientToken();
                    }
                    @Override
                    public boolean isCanUseWifiState() {
                        return ClientManager.getInstance().isMacAuthority();
                    }
                })
                .build();
    }

    /**
     * When sdkReady is already true, the callback runs synchronously on the caller's thread inside
     * the class lock. Otherwise this method returns without waiting for initialization.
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
                Logger.logDebug("ToutiaoAdCommon", "initialize");
                String appID = AdConfigReader.getValue("", "adAdapter", "toutiaosplash", "appid");
                // appName is reassigned together with appID at each fallback step, so the name
                // always comes from the same entry as the ID. The order is splash, interstitial,
                // native, banner, rewarded video.
                String appName = AdConfigReader.getValue("", "adAdapter", "toutiaosplash", "appname");
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "toutiaointerstitial", "appid");
                    appName = AdConfigReader.getValue("", "adAdapter", "toutiaointerstitial", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "toutiaonative", "appid");
                    appName = AdConfigReader.getValue("", "adAdapter", "toutiaonative", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "toutiaobanner", "appid");
                    appName = AdConfigReader.getValue("", "adAdapter", "toutiaobanner", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "toutiaorewardedvideo", "appid");
                    appName = AdConfigReader.getValue("", "adAdapter", "toutiaorewardedvideo", "appname");
                }
                Logger.logInfo("ToutiaoAdCommon", "appID   " + appID + "  appName  " + appName);
                if (!TextUtils.isEmpty(appID)) {
                    // sdkReady is not set here but in the init callback, so it becomes true only
                    // when success() runs. fail() resets it to false, and a later init call tries
                    // again.
                    TTAdSdk.init(AppContext.getContext(), buildConfig(appID, appName), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Logger.logInfo("ToutiaoAdCommon", "success");
                            sdkReady = true;
                        }

                        @Override
                        public void fail(int code, String message) {
                            sdkReady = false;
                            Logger.logInfo("ToutiaoAdCommon", "fail:  code = " + code + " msg = " + message);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            Logger.logInfo("ToutiaoAdCommon", "init exception:  " + Log.getStackTraceString(e));
        } finally {
            if (runnable != null && finalInnerHandler != null) {
                // The callback is posted once TTAdSdk.init returns, without waiting for success()
                // or fail().
                finalInnerHandler.post(runnable);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sdkReady;
    }
}
