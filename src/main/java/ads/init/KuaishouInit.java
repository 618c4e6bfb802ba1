/*
 * Initializes the Kuaishou ad SDK at most once, taking its app ID from the ad configuration and
 * its device-data switches from ClientManager. init runs the callback at once when sdkReady is
 * set. Otherwise initAndNotify runs on the supplied handler's thread and posts the callback to a
 * handler bound to init's calling thread.
 */
package ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import ad.report.AppContext;
import ad.report.Logger;
import ad.model.config.AdConfigReader;
import app.client.ClientManager;

public class KuaishouInit {

    public static volatile boolean sdkReady = false;

    public static synchronized void init(final Application application, final Runnable runnable, Handler innerHandler) {
        if (sdkReady) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Must be created inside init so that it targets the caller's Looper; the no-argument
        // constructor throws on a thread without one.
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
                Logger.logDebug("KuaishouAdCommon", "initialize");
                // the app names are read but not passed to the SDK
                String appID = AdConfigReader.getValue("", "adAdapter", "kuaishousplash", "appid");
                AdConfigReader.getValue("", "adAdapter", "kuaishousplash", "appname");
                // Entries are tried in the order splash, interstitial, rewarded video, native,
                // banner, and the first non-empty appid is used.
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "kuaishouinterstitial", "appid");
                    AdConfigReader.getValue("", "adAdapter", "kuaishouinterstitial", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "kuaishourewardedvideo", "appid");
                    AdConfigReader.getValue("", "adAdapter", "kuaishourewardedvideo", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "kuaishounative", "appid");
                    AdConfigReader.getValue("", "adAdapter", "kuaishounative", "appname");
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.getValue("", "adAdapter", "kuaishoubanner", "appid");
                    AdConfigReader.getValue("", "adAdapter", "kuaishoubanner", "appname");
                }
                Logger.logInfo("KuaishouAdCommon", "appID   " + appID);
                if (!TextUtils.isEmpty(appID)) {
                    // One flag controls MAC address, ICCID and nearby Wi-Fi list access, so all
                    // three are allowed or all three are refused.
                    boolean macAuthority = ClientManager.getInstance().isMacAuthority();
                    // sdkReady takes the SDK's own return value, so a false result leaves the
                    // class uninitialized and a later init call tries again.
                    sdkReady = KsAdSDK.init(AppContext.getContext(),
                            new SdkConfig.Builder()
                                    .appId(appID)
                                    .showNotification(true)
                                    .debug(Logger.isDebug())
                                    .canReadMacAddress(macAuthority)
                                    .canReadICCID(macAuthority)
                                    .canReadNearbyWifiList(macAuthority)
                                    .build());

                    Logger.logInfo("KuaishouAdCommon", "sdkAlreadyInit   " + sdkReady + " macAuthority: " + macAuthority);
                }
            }
        } catch (Throwable e) {
            Logger.logInfo("KuaishouAdCommon", "init exception:  " + Log.getStackTraceString(e));
        } finally {
            // Posted whatever the outcome, including an exception from the SDK, so the callback
            // has to read isInitialized to learn the result.
            if (runnable != null && finalInnerHandler != null) {
                finalInnerHandler.post(runnable);
            }
        }
    }

    /**
     * Synchronized even though the field is volatile. Returns the last value that initAndNotify
     * wrote.
     */
    public static synchronized boolean isInitialized() {
        return sdkReady;
    }
}
