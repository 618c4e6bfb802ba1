package com.jalmezo.smooth.dialer.cn.notification;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calbefen.notification.AppNotificationInfo;
import com.calbefen.notification.GmailNotificationInfo;
import com.calbefen.notification.NotificationStore;
import com.calbefen.notification.SmsNotificationInfo;
import com.calbefen.notification.WeChatNotificationInfo;
import com.calbefen.notification.WhatsappNotificationInfo;

import ad.report.Logger;
import app.callui.InCallActionManager;

/**
 * The notification listener (notification access): hands the posted notifications to the in-call
 * actions (the dialer's answer/reject) and the message centre's models, and the received SMS to the SMS model.
 */
public class NotificationServiceV18 extends NotificationListenerService {

    private static final String TAG = "NotificationServiceV18";
    private static final String GMAIL_PACKAGE_NAME = "com.google.android.gm";

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, NotificationServiceV18.class));
        } catch (RuntimeException e) {
            Logger.debug(TAG, "start failed: " + e);
        }
    }

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmsNotificationInfo info = new SmsNotificationInfo(intent);
            if (!info.isEmpty()) {
                NotificationStore.getInstance().add(info);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        InCallActionManager.getInstance().onNotificationPosted(sbn);
        AppNotificationInfo info = createInfo(sbn);
        if (info != null) {
            NotificationStore.getInstance().add(info);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        AppNotificationInfo info = createInfo(sbn);
        if (info != null) {
            NotificationStore.getInstance().remove(info);
        }
    }

    /** The message model of a WeChat, WhatsApp or Gmail notification; null for other apps. */
    static AppNotificationInfo createInfo(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        AppNotificationInfo info;
        if (WeChatNotificationInfo.APP_PACKAGE_NAME.equals(packageName)) {
            info = new WeChatNotificationInfo(packageName, sbn.getTag(), sbn.getId(), notification);
        } else if (WhatsappNotificationInfo.APP_PACKAGE_NAME.equals(packageName)) {
            info = new WhatsappNotificationInfo(packageName, sbn.getTag(), sbn.getId(), notification);
        } else if (GMAIL_PACKAGE_NAME.equals(packageName)) {
            info = new GmailNotificationInfo(packageName, sbn.getTag(), sbn.getId(), notification);
        } else {
            return null;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        info.title = title == null ? null : title.toString();
        info.text = extras.getCharSequence(Notification.EXTRA_TEXT);
        info.updateSpecial(extras);
        return info;
    }
}
