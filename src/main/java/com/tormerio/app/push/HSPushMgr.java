/*
 * Static front end over the single UmengPushMgr instance: callers read the stored device token and
 * subscribe or unsubscribe observers on its shared notification center. The constants name the
 * token-received and token-request-failed events and the bundle key each event carries.
 */
package com.tormerio.app.push;

import com.tormerio.app.push.impl.UmengPushMgr;

import com.tormerio.commons.notification.NotificationObserver;

public class HSPushMgr {

    public static final String HS_NOTIFICATION_DEVICETOKEN_RECEIVED = "hs.app.push.DEVICETOKEN_RECEIVED";
    public static final String HS_NOTIFICATION_DEVICETOKEN_REQUEST_FAILED = "hs.app.push.DEVICETOKEN_REQUEST_FAILED";
    public static final String HS_NOTIFICATION_DEVICETOKEN_RECEIVED_PARAM_TOKEN_STRING = "TOKEN_STRING";
    public static final String HS_NOTIFICATION_DEVICETOKEN_REQUEST_FAILED_PARAM_ERROR_STRING = "ERROR_STRING";

    public static String getDeviceToken() {
        return UmengPushMgr.getInstance().getDeviceToken();
    }

    /**
     * Observers receive posts from UmengPushMgr's registration callback, so they must be added
     * before init runs to see the first token.
     */
    public static void addObserver(final String s, final NotificationObserver notificationObserver) {
        UmengPushMgr.getInstance().notificationCenter.addObserver(s, notificationObserver);
    }

    public static void removeObserver(final String s, final NotificationObserver notificationObserver) {
        UmengPushMgr.getInstance().notificationCenter.removeObserver(s, notificationObserver);
    }
}
