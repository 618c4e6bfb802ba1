/*
 * Reads WeChat notifications as sender and message, and decides how the message is displayed. When
 * the title is "微信", updateSpecial takes the sender and the message from the last of the extras'
 * text lines and reuses the Notification of a stored entry with that sender. For every text it
 * then strips a leading bracketed prefix and a "title:" prefix. It flags a group chat when a short
 * colon prefix remains, and marks the message hidden when it matches a private-message pattern
 * from resources. getText uses these flags to style the output, and onlyUpdate lets a hidden
 * message refresh an existing entry.
 */
package com.calbefen.notification;

import android.app.Notification;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.tormerio.app.framework.HSApplication;
import ad.report.Logger;
import com.calbefen.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeChatNotificationInfo extends AppNotificationInfo {

    /**
     * Set only by updateSpecial. groupChat means the text still starts with a sender prefix, and
     * visibleChat becomes false when the text matches the private-message pattern.
     */
    private boolean groupChat;
    private boolean visibleChat;

    /**
     * com.tencent.mm <br>
     * 展示的title 是发信人的名称 text 是发送的信息
     */
    public static final String APP_PACKAGE_NAME = "com.tencent.mm";
    private static Pattern sTextPattern;

    static {
        // Matches a bracket holding digits and one more non-space character, then at least one
        // character. For example, "[3x]hello" matches and is stripped to "hello".
        sTextPattern = Pattern.compile("\\[[0-9]+\\S][\\S\\s]+");
    }

    public WeChatNotificationInfo(String packageName, Notification notification) {
        super(packageName, notification);
        groupChat = false;
        visibleChat = true;
    }

    public WeChatNotificationInfo(String packageName, String tag, int notificationId, Notification notification) {
        super(packageName, tag, notificationId, notification);
        groupChat = false;
        visibleChat = true;
    }

    @Override
    CharSequence getText() {
        if (isVisibleChat()) {
            // In a group text the part up to and including the first colon gets color and bold.
            // Example: "Bob: hi" has its colon at 3, so the span is [0,4), which covers "Bob:". A
            // colon at index 0 or no colon returns the text unstyled.
            if (!isGroupChat() || text.toString().indexOf(":") <= 0) {
                return text;
            }
            SpannableString ss = new SpannableString(text.toString());
            ss.setSpan(new ForegroundColorSpan(0xff6c7da1), 0, text.toString().indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, text.toString().indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            // For a hidden message a suffix string from resources is appended, and only the
            // suffix, from the old text length to the end, is colored.
            SpannableString ss = new SpannableString(text.toString() + HSApplication.getContext().getText(R.string.acb_message_msg_suffix));
            ss.setSpan(new ForegroundColorSpan(0xff6c7da1), text.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public boolean isVisibleChat() {
        return visibleChat;
    }
    @Override
    public boolean onlyUpdate(Information information) {
        // A hidden message copies its text and time into the given entry and reports true. Visible
        // messages change nothing and report false.
        if (!visibleChat) {
            information.text = text;
            information.when = when;
            return true;
        }
        return false;
    }


    @Override
    public void updateSpecial(Bundle extras) {
        super.updateSpecial(extras);

        if (TextUtils.equals(title, "微信")){

            //从最后一行文本中解析发信人和内容
            CharSequence[] charSequences = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if(charSequences != null && charSequences.length > 0) {
                // Example: "Alice: hi: there" is split at the first ": ", giving title "Alice" and
                // text "hi: there". An empty last line, or one without ": ", returns before any
                // formatting and leaves the title as "微信". With no text lines at all, the
                // stored-entry lookup still runs with that title.
                CharSequence lastText = charSequences[charSequences.length - 1];
                String tickerText = lastText.toString();
                if(TextUtils.isEmpty(tickerText)){
                    Logger.debug("whatsapp", "TextUtils.isEmpty(last)");
                    return;
                }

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

            //沿用同一发信人已有的通知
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

        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = sTextPattern.matcher(text);
            String infoText = text.toString();
            // matches() must fit the whole text, and the substring then drops everything up to the
            // first "]".
            if (matcher.matches()) {
                infoText = infoText.substring(infoText.indexOf("]") + 1);
            }
            // Example: title "Bob" with text "Bob:hello" becomes "hello", and groupChat is false.
            if (infoText.startsWith(title + ":")) {
                infoText = infoText.substring(title.length() + 1);
                groupChat = false;
            } else if (infoText.contains(":")) {
                int groupIndex = infoText.indexOf(":");
                int urlIndex = infoText.indexOf("ttp:");
                if ((urlIndex < 0 && groupIndex <= 32)
                        || (urlIndex > 0 && groupIndex < urlIndex)) {
                    groupChat = true;
                }
            }
            // The trimmed text is stored, but the private-message check below runs on the
            // untrimmed infoText. That pattern is compiled on every call from a string resource
            // and must match the whole text.
            text = infoText.trim();

            // check if the message is visible
            if (Pattern.compile(HSApplication.getContext().getString(R.string.acb_wechat_private_message)).matcher(infoText).matches()) {
                visibleChat = false;
            }
            Logger.debug("MessageCenterManager", "text is formatted");
        } else {
            Logger.debug("MessageCenterManager", "text is null");
        }
    }

}
