/*
 * Builds a message entry from an SMS-received intent. The "pdus" extra is decoded into SmsMessage
 * parts, whose bodies are joined in order into text, with the sender as title and the current time
 * as when. isEmpty reports entries that lack any of the three, and equals and hashCode use only
 * title and text.
 */
package com.calbefen.notification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import ad.report.Logger;

/**
 * SMS 消息 通知框
 */

public class SmsNotificationInfo extends Information {

    private static final long serialVersionUID = 5543149810805289350L;

    public SmsNotificationInfo() {
    }

    public SmsNotificationInfo(Intent intent) {
        if (intent != null) {
            parseMessageExtras(intent.getExtras());
        }

    }

    private boolean parseMessageExtras(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        String mobileNumber = "";

        // Holds one raw PDU byte array per part, so a multipart message arrives as several
        // entries.
        Object[] pdus = (Object[]) bundle.get("pdus");

        if (pdus != null) {
            if (pdus.length <= 0) {
                return false;
            }

            SmsMessage[] smsMessages = new SmsMessage[pdus.length];
            StringBuilder sb = new StringBuilder();

            for (int i = 0; pdus != null && i < pdus.length; i++) {
                // From API 23 the PDU is decoded with the "format" extra from the same bundle.
                if (Build.VERSION.SDK_INT >= 23) {
                    String format = bundle.getString("format");
                    smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                } else {

                    smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // A part that throws NullPointerException adds nothing outside debug builds. In
                // debug builds placeholder body and sender values are used instead.
                try {
                    sb.append(smsMessages[i].getMessageBody());
                    // Each part overwrites mobileNumber, so the title is the sender of the last
                    // part that decoded.
                    mobileNumber = smsMessages[i].getOriginatingAddress();
                } catch (NullPointerException e) {
                    if (Logger.isDebug()) {
                        sb.append("hello world");
                        mobileNumber = "+8610010";
                    }

                }

            }
            // Uses the time the device handled the intent, not a timestamp taken from the PDU.
            when = System.currentTimeMillis();
            title = mobileNumber;
            text = sb.toString();
            return true;

        }
        return false;
    }

    @Override
    public String toString() {
        return "";
    }

    public boolean isEmpty() {

        if (TextUtils.isEmpty(title)) {
            return true;
        }
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // Example: an entry made with the no-argument constructor keeps when at 0 and is reported
        // empty.
        return when == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Object identity (super.equals) would make two equal messages unequal; the fields decide.
        boolean isEqual = o != null;
        if (isEqual){
            if (o instanceof  SmsNotificationInfo){
                SmsNotificationInfo info = (SmsNotificationInfo) o;
                isEqual = TextUtils.equals(info.title, title) && TextUtils.equals(info.text, text);

            }else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        // Uses the usual 31-multiplier combination, and hashes text through toString so that equal
        // content gives equal hashes.
        result = 31 * result + (text != null ? text.toString().hashCode() : 0);
        return result;
    }

}
