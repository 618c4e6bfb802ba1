package com.eltaria.assistant.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltaria.assistant.ui.CallAlertModule;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.CallIdleAlertView;
import com.tormerio.commons.notification.NotificationCenter;

import app.call.alert.core.AlertManager;
import app.call.alert.core.AlertManagerFactory;
import app.call.alert.core.AlertSettings;
import app.callalert.IdleCallAlertView;

/**
 * The after-call alert's host side: follows the phone's call state, and when a call ends or is
 * missed opens CallIdleAlertActivity (as the config and the user's switch allow) with the card the
 * view factory builds. Config and reporter are AlertManagerFactory's, shared with the card.
 */
public class CallAssistantManager {

    /** Call types of the alert: 1 outgoing, 2 missed, 3 answered incoming. */
    public static final int TYPE_OUTGOING = 1;
    public static final int TYPE_MISSED = 2;
    public static final int TYPE_INCOMING = 3;

    public interface AlertViewFactory {
        CallIdleAlertView createAlertView(Activity activity, CallIdleAlertActivity.CallData callData);
    }

    public static class Config {
        private final AlertManager alertManager;
        private final AlertViewFactory viewFactory;

        Config(AlertManager alertManager, AlertViewFactory viewFactory) {
            this.alertManager = alertManager;
            this.viewFactory = viewFactory;
        }

        public CallAlertModule.CallAlertReporter getAlertReporter() {
            return (CallAlertModule.CallAlertReporter) alertManager.getStatsListener();
        }

        public CallAlertModule.CallAlertConfig getAlertConfig() {
            return (CallAlertModule.CallAlertConfig) alertManager.getConfig();
        }

        public AlertViewFactory getAlertViewFactory() {
            return viewFactory;
        }
    }

    private static final CallAssistantManager INSTANCE = new CallAssistantManager();

    private final Config config = new Config(AlertManagerFactory.getInstance().getAlertManager(), new AlertViewFactory() {
        @Override
        public CallIdleAlertView createAlertView(Activity activity, CallIdleAlertActivity.CallData callData) {
            return new IdleCallAlertView(activity, callData);
        }
    });

    private String callState = TelephonyManager.EXTRA_STATE_IDLE;
    private boolean ringing;
    private boolean answered;
    private String number;
    private long offHookTime;

    public static CallAssistantManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * A PHONE_STATE change. Ringing then idle is a missed call; off-hook then idle an answered
     * incoming (after ringing) or an outgoing call, whose duration counts from off-hook.
     */
    public void onCallStateChanged(Context context, String state, String incomingNumber) {
        if (state == null) {
            return;
        }
        if (incomingNumber != null) {
            number = incomingNumber;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
                ringing = true;
                answered = false;
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (!TelephonyManager.EXTRA_STATE_OFFHOOK.equals(callState)) {
                answered = true;
                offHookTime = System.currentTimeMillis();
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)
                && !TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
            int type = !answered ? TYPE_MISSED : ringing ? TYPE_INCOMING : TYPE_OUTGOING;
            long duration = answered ? System.currentTimeMillis() - offHookTime : 0L;
            String endedNumber = number;
            ringing = false;
            answered = false;
            number = null;
            callState = state;
            showAlert(context, type, endedNumber, duration);
            return;
        }
        callState = state;
    }

    /** Opens the alert for an ended call, unless the user turned it off or the config skips the type. */
    public void showAlert(Context context, int alertType, String phoneNumber, long duration) {
        if (!AlertSettings.isCallAlertEnabled()
                || !AlertManagerFactory.getInstance().getAlertManager().getConfig().shouldShowForCallType(alertType)) {
            return;
        }
        CallIdleAlertActivity.start2(context, alertType, phoneNumber, duration);
        CallIdleAlertActivity.CallData callData = new CallIdleAlertActivity.CallData(alertType, phoneNumber, duration);
        callData.missedCount = alertType == TYPE_MISSED ? 1 : 0;
        callData.contactName = lookupContactName(context, phoneNumber);
        Intent intent = new Intent(context, CallIdleAlertActivity.class);
        intent.putExtra("KEY_CALL_DATA", callData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The saved contact's name of the number; null without one or without READ_CONTACTS. */
    private static String lookupContactName(Context context, String number) {
        if (TextUtils.isEmpty(number) || context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The alert on show closes once a new call rings or is placed. */
    public void dismissAlertIfNeeded() {
        if (!TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
            NotificationCenter.postNotification("FINISH_CALL_IDLE_ALERT_ACTIVITY");
        }
    }
}
