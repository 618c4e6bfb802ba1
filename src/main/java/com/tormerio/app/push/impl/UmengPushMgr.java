/*
 * Registers the device with the Umeng push service, stores the returned token in app preferences
 * and uploads it to a push server. init configures Umeng and registers a callback. On success the
 * token is prefixed and saved, observers of the shared notificationCenter are told only if it
 * changed, and the token is then sent. On failure an analytics event is logged and a failure
 * notification is posted. The upload runs on a new thread and records the token and app version it
 * sent, so later calls skip the request until either changes.
 */
package com.tormerio.app.push.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.push.HSPushMgr;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.NotificationBundle;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import app.analytics3.Analytics;
import app.common.version.AppVersionProvider;
import app.common.AppPreferences;
import lib.framework.commons.utils.ChannelUtils;
import app.remoteconfig.ConfigManager;
import app.provider.DebugUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UmengPushMgr {
    private static final String TAG = UmengPushMgr.class.getSimpleName();

    private static final UmengPushMgr instance = new UmengPushMgr();

    /**
     * Three preference keys: the latest token from Umeng, the token last uploaded successfully,
     * and the app version at that upload.
     */
    private final String PROPERTY_TOKEN_REG_ID = "hs.app.umeng.push.device_token";
    private final String PROPERTY_TOKEN_SERVER_ID = "hs.app.umeng.push.device_token_server";
    private final String PROPERTY_TOKEN_SERVER_VER = "hs.app.umeng.push.device_token_server_version";

    public static UmengPushMgr getInstance() {
        return instance;
    }

    public NotificationCenter notificationCenter = new NotificationCenter();

    /**
     * App key and secret come from remote config with an empty default, and Umeng is configured
     * before the push agent registers.
     */
    public void init(Context context) {
        String appkey = ConfigManager.getString("", "libCommons", "Analytics", "UMAppKey");
        String secret = ConfigManager.getString("", "libCommons", "Analytics", "UMSecret");

        UMConfigure.init(context, appkey, ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, secret);

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The stored token carries a provider prefix, so a raw token "abc" is saved and
                // uploaded as "umeng:abc".
                String token = "umeng:" + deviceToken;
                saveToken(token);
                // Runs even when saveToken found no change, so an unchanged token is still
                // uploaded after an app version change.
                sendTokenToServer();
            }

            @Override
            public void onFailure(String s, String s1) {
                String error = "s:" + s + ",s1:" + s1;
                notifyTokenFail(error);
            }
        });

    }

    /**
     * Reports the failure twice: once to analytics under "Error Msg", and once to in-app observers
     * under the error-string key.
     */
    private void notifyTokenFail(String errorString) {
        Map<String,String> params = new HashMap<>();
        params.put("Error Msg", errorString);
        Analytics.logEventAsync("Umeng_Get_Token_Failed", params);

        NotificationBundle eventParams = new NotificationBundle();
        eventParams.putString(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_REQUEST_FAILED_PARAM_ERROR_STRING, errorString);
        notificationCenter.postNotification(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_REQUEST_FAILED, eventParams);
    }

    private void notifyTokenRefresh(String token) {
        NotificationBundle eventParams = new NotificationBundle();
        eventParams.putString(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_RECEIVED_PARAM_TOKEN_STRING, token);
        notificationCenter.postNotification(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_RECEIVED, eventParams);
    }

    /**
     * Reads the token back from preferences, so saveToken must write it first; an empty token
     * means nothing was registered yet.
     */
    private void sendTokenToServer() {
        final String token = getDeviceToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final AppPreferences prefHelper = AppPreferences.getInstance(HSApplication.getContext());
        final String uploadedToken = prefHelper.getString(PROPERTY_TOKEN_SERVER_ID, "");
        final String currentAppVersion = AppVersionProvider.getAppVersion();
        final String serverVersion = prefHelper.getString(PROPERTY_TOKEN_SERVER_VER, "");
        // The request is skipped only when both the token and the app version match the last
        // successful upload; a new app version alone forces a resend.
        if (TextUtils.equals(token, uploadedToken) && TextUtils.equals(currentAppVersion, serverVersion)) {
            return;
        }

        // A false SendToServer flag stops the upload before any thread starts, and the stored
        // upload state stays untouched.
        if (!ConfigManager.getBoolean("libCommons", "Analytics", "SendToServer")) {
            return;
        }

        final String pkgname = HSApplication.getContext().getPackageName();
        // Debug mode uses a fixed development endpoint; otherwise the remote-config TokenURL is
        // used, falling back to the built-in default.
        final String host = DebugUtils.isDebugMode() ? "https://us-dev-api.push-service.example:7443/MobileAppServlet/MobileAppServlet" : ConfigManager.getString("https://api.push-service.example/token", "libCommons", "Push", "TokenURL");

        // The blocking HTTP call runs on a background thread, and the preference writes for the
        // upload state also happen there.
        new Thread() {
            @Override
            public void run() {
                StringBuffer requestURL = new StringBuffer(host);

                requestURL.append("?Token=");
                requestURL.append(token);
                requestURL.append("&AppName=");
                requestURL.append(pkgname);

                requestURL.append("&Version=");
                requestURL.append(currentAppVersion);

                requestURL.append("&TimeZone=");
                // Raw offset in seconds without daylight saving; for example UTC+8 gives 28800000
                // ms / 1000 = 28800.
                final int rawOffset = TimeZone.getDefault().getRawOffset()/1000;
                requestURL.append(String.valueOf(rawOffset));

                requestURL.append("&Locale=");
                requestURL.append(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
                requestURL.append("&Platform=Android");

                requestURL.append("&OSVersion=");
                requestURL.append(Build.VERSION.RELEASE);

                // Old_Token is sent only when a different token was uploaded before. This check
                // ignores case, unlike the equality test that gates the upload.
                if (!TextUtils.isEmpty(uploadedToken) && !uploadedToken.equalsIgnoreCase(token)) {
                    requestURL.append("&Old_Token=");
                    requestURL.append(uploadedToken);
                }

                String url = requestURL.toString();

                String msg = "send to server end, url is " + url;
                HttpRequest request = new HttpRequest(url, HttpRequest.Method.GET);
                request.execute();

                // Upload state is recorded only on success, so a failed request is retried the
                // next time sendTokenToServer runs.
                if (request.isSuccess()) {
                    prefHelper.putString(PROPERTY_TOKEN_SERVER_ID, token);
                    prefHelper.putString(PROPERTY_TOKEN_SERVER_VER, currentAppVersion);
                } else {
                    String errorlog = "update to server failed, error =" + request.getErrorMessage();
                }
            }
        }.start();

    }

    /**
     * Writes and notifies observers only when the token differs from the stored one, so repeated
     * identical registrations post no event.
     */
    private void saveToken(String deviceToken) {
        if (!TextUtils.equals(deviceToken, getDeviceToken())) {
            setDeviceToken(deviceToken);
            notifyTokenRefresh(deviceToken);
        }
    }

    private void setDeviceToken(String token) {
        AppPreferences.getInstance(HSApplication.getContext()).putString(PROPERTY_TOKEN_REG_ID, token);
    }

    public String getDeviceToken() {
        return AppPreferences.getInstance(HSApplication.getContext()).getString(PROPERTY_TOKEN_REG_ID, "");
    }


}
