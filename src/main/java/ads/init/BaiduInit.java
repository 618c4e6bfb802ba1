/*
 * Initializes the Baidu ad SDK at most once, taking its app ID from the ad configuration. init
 * either runs the callback at once when sdkReady is set or queues initAndNotify on the supplied
 * handler. initAndNotify reads the ID, starts the SDK and then posts the callback to a handler on
 * init's calling thread.
 */
package ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import ad.report.AppContext;
import ad.report.Logger;
import ad.model.config.AdConfigReader;

public class BaiduInit {

    public static volatile boolean sdkReady = false;

    public static synchronized void init(final Application application, final Runnable runnable, Handler innerHandler) {
        if (sdkReady) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Created here, inside init, so it belongs to the Looper of the thread that called init.
        // The callback is delivered on that thread, not on innerHandler's thread.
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
                Logger.logDebug("BaiducnAdCommon", "initialize");
                // The first non-empty appid among the interstitial, rewarded video and native
                // adapter entries is used. If all three are empty, sdkReady stays false and a
                // later init call tries again.
                String appID = AdConfigReader.getValue("", "adAdapter", "baiducninterstitial", "appid");
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "baiducnrewardedvideo", "appid");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "baiducnnative", "appid");
                }
                Logger.logInfo("BaiducnAdCommon", "appID   " + appID);
                if (!TextUtils.isEmpty(appID)) {
                    new BDAdConfig.Builder().setAppsid(appID)
                            .build(AppContext.getContext()).init();
                    // Set once init() returns without throwing. The two permission flags are
                    // applied only after that.
                    sdkReady = true;
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionAppList(true);

                    Logger.logInfo("BaiducnAdCommon", "sdkAlreadyInit   " + sdkReady);
                }
            }
        } catch (Throwable e) {
            Logger.logInfo("BaiducnAdCommon", "init exception:  " + Log.getStackTraceString(e));
        } finally {
            if (runnable != null && finalInnerHandler != null) {
                finalInnerHandler.post(runnable);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sdkReady;
    }
}
