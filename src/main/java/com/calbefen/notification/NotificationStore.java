package com.calbefen.notification;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The message centre's messages, newest first: the app notifications and SMS that
 * NotificationServiceV18 hands in.
 */
public class NotificationStore {

    private static final NotificationStore INSTANCE = new NotificationStore();

    private final ArrayList<Information> messages = new ArrayList<>();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    /**
     * A message equal to a stored one replaces it. A stored one from the same app and sender may
     * take the new one's text in place (onlyUpdate), then nothing is added.
     */
    public synchronized void add(Information info) {
        if (info instanceof AppNotificationInfo) {
            AppNotificationInfo appInfo = (AppNotificationInfo) info;
            for (AppNotificationInfo stored : getNotifications()) {
                if (TextUtils.equals(stored.packageName, appInfo.packageName)
                        && TextUtils.equals(stored.title, appInfo.title) && appInfo.onlyUpdate(stored)) {
                    return;
                }
            }
        }
        messages.remove(info);
        messages.add(0, info);
    }

    public synchronized void remove(Information info) {
        messages.remove(info);
    }

    public synchronized ArrayList<Information> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized ArrayList<AppNotificationInfo> getNotifications() {
        ArrayList<AppNotificationInfo> notifications = new ArrayList<>();
        for (Information info : messages) {
            if (info instanceof AppNotificationInfo) {
                notifications.add((AppNotificationInfo) info);
            }
        }
        return notifications;
    }
}
