/*
 * Reads WhatsApp summary notifications whose title is "WhatsApp". The sender and message come from
 * the last of the extras' text lines, split at the first ": ". The Notification of the first
 * stored entry whose title equals that sender is then reused. Any other title is left unchanged.
 */
package com.calbefen.notification;

import android.app.Notification;
import android.os.Bundle;
import android.text.TextUtils;

import ad.report.Logger;

import java.util.ArrayList;

public class WhatsappNotificationInfo extends AppNotificationInfo {

    /**
     * whatsapp 展示的title 是发信人的名称 text 是发送的信息
     */
    public static final String APP_PACKAGE_NAME = "com.whatsapp";

    public WhatsappNotificationInfo(String packageName, Notification notification) {
        super(packageName, notification);
    }

    public WhatsappNotificationInfo(String packageName, String tag, int notificationId, Notification notification) {
        super(packageName, tag, notificationId, notification);
    }

    @Override
    public void updateSpecial(Bundle extras) {
        super.updateSpecial(extras);

        if (!TextUtils.equals(title, "WhatsApp")) {
            return;
        }

        //从最后一行文本中解析发信人和内容
        CharSequence[] charSequences = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        if(charSequences != null && charSequences.length > 0) {
            CharSequence lastText = charSequences[charSequences.length - 1];
            String tickerText = lastText.toString();
            if(TextUtils.isEmpty(tickerText)){
                Logger.debug("whatsapp", "TextUtils.isEmpty(last)");
                return;
            }

            // Example: "Carol: ok: yes" gives title "Carol" and text "ok: yes". An empty last
            // line, or one without ": ", returns early and leaves the title "WhatsApp". With no
            // text lines, the lookup below still runs with that title.
            String[] pair = tickerText.split(": ", 2);
            if (pair != null && pair.length > 1) {
                title = pair[0];
                text = pair[1];
                Logger.debug("whatsapp", "title == " + title + "  text == " + text);
            } else {
                Logger.debug("whatsapp", "pair length <= 1");
                return;
            }
        }

        // The break keeps the first matching stored entry, so earlier entries take precedence.
        ArrayList<AppNotificationInfo> notifications = NotificationStore.getInstance().getNotifications();

        if (notifications != null && notifications.size() > 0) {

            for (AppNotificationInfo notification : notifications) {

                if (TextUtils.equals(notification.title, title)) {
                    this.notification = notification.notification;
                    break;
                }
            }
        }

    }

}
