package com.jalmezo.smooth.dialer.cn.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.calbefen.notification.AppNotificationInfo;
import com.calbefen.notification.Information;
import com.calbefen.notification.NotificationStore;
import com.calbefen.notification.SmsNotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceV18Test {

    private static StatusBarNotification post(String pkg, Notification n) {
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n, Process.myUserHandle(), null, 0L);
    }

    private static Notification notification(String title, String text, CharSequence... lines) {
        Context context = RuntimeEnvironment.getApplication();
        Notification n = new Notification.Builder(context).setContentTitle(title).setContentText(text).build();
        if (lines.length > 0) {
            n.extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, lines);
        }
        return n;
    }

    @Test
    public void postedNotificationsAndSmsBecomeMessages() {
        NotificationServiceV18 service = Robolectric.setupService(NotificationServiceV18.class);
        service.onNotificationPosted(post("com.tencent.mm", notification("微信", "2 messages", "Bob: a: b")));
        service.onNotificationPosted(post("com.whatsapp", notification("WhatsApp", "x", "Ann: see: this")));
        service.onNotificationPosted(post("com.example.other", notification("t", "x")));

        // The classic GSM deliver PDU from +31641600986: "How are you?"
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07")})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();

        List<Information> messages = NotificationStore.getInstance().getMessages();
        assertEquals(3, messages.size());
        SmsNotificationInfo smsInfo = (SmsNotificationInfo) messages.get(0);
        assertEquals("+31641600986", smsInfo.title);
        assertEquals("How are you?", smsInfo.text);
        AppNotificationInfo whatsapp = (AppNotificationInfo) messages.get(1);
        assertEquals("Ann", whatsapp.title);
        assertEquals("see: this", whatsapp.text);
        AppNotificationInfo weChat = (AppNotificationInfo) messages.get(2);
        assertEquals("Bob", weChat.title);
        assertEquals("a: b", weChat.text);

        service.onNotificationRemoved(post("com.whatsapp", notification("WhatsApp", "x", "Ann: see: this")));
        assertEquals(1, NotificationStore.getInstance().getNotifications().size());
        service.onDestroy();
    }

    @Test
    public void gmailDropsTheSubjectLineAndWeChatPrivateMessagesStayHidden() {
        Notification mail = notification("Ann", "x");
        mail.extras.putCharSequence(Notification.EXTRA_BIG_TEXT, "Subject\nBody text");
        AppNotificationInfo gmail = NotificationServiceV18.createInfo(post("com.google.android.gm", mail));
        assertEquals("Body text", gmail.text);

        Notification noBody = notification("Ann", "x");
        assertNull(NotificationServiceV18.createInfo(post("com.google.android.gm", noBody)).text);

        AppNotificationInfo hidden = NotificationServiceV18.createInfo(post("com.tencent.mm", notification("Bob", "你收到了一条消息")));
        AppNotificationInfo stored = NotificationServiceV18.createInfo(post("com.tencent.mm", notification("Bob", "old")));
        assertEquals(true, hidden.onlyUpdate(stored));
        assertEquals("你收到了一条消息", stored.text.toString());
    }

    @Test
    public void equalSmsMessagesAreEqual() {
        SmsNotificationInfo a = new SmsNotificationInfo();
        SmsNotificationInfo b = new SmsNotificationInfo();
        a.title = b.title = "+1";
        a.text = b.text = "hi";
        assertEquals(a, b);
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
