/*
 * Reads Gmail notifications only when the package is "com.google.android.gm". The title comes from
 * the extras' title, and the body comes from the big text with its first line removed. The
 * Notification of the first stored entry with the same title is then reused.
 */
package com.calbefen.notification;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class GmailNotificationInfo extends AppNotificationInfo {

    public GmailNotificationInfo(String packageName, Notification notification) {
        super(packageName, notification);
    }

    public GmailNotificationInfo(String packageName, String tag, int notificationId, Notification notification) {
        super(packageName, tag, notificationId, notification);
    }

    @Override
    public void updateSpecial(Bundle extras) {

        super.updateSpecial(extras);

        if (!TextUtils.equals(packageName, "com.google.android.gm")) {
            return;
        }

        // Below API 19 nothing changes. On API 19 and 20 the big-text branch is skipped, so the
        // toString call further down needs text to be set already, and a missing EXTRA_TITLE
        // throws.
        if (Build.VERSION.SDK_INT >= 19) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            if (Build.VERSION.SDK_INT >= 21) {
                CharSequence content = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                // A null big text clears text and returns early, which skips both the first-line
                // removal and the lookup of stored entries.
                if (content == null){
                    text = null;
                    return;
                }else {
                    text = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString(); //Gmail邮件正文
                }

            }

            String content = text.toString();
            if (content.contains("\n")){
                // Example: "Subject\nBody" gives index 8, and text becomes "Body". If the only
                // newline is the last character, index equals the length and text keeps it.
                int index = content.indexOf("\n") + 1;
                if (index<content.length()){
                    text = content.substring(index);    //去掉第一行
                }
            }

            // Returns at the first stored entry whose title matches, so an earlier entry takes
            // precedence over a later one.
            ArrayList<AppNotificationInfo> notifications = NotificationStore.getInstance().getNotifications();

            if (notifications != null && notifications.size() > 0) {

                for (AppNotificationInfo notification : notifications) {

                    if (TextUtils.equals(notification.title, title)) {
                        this.notification = notification.notification;
                        return;
                    }
                }
            }
        }
    }

}
