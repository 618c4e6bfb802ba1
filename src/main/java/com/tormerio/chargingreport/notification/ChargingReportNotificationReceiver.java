package com.tormerio.chargingreport.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.charging.notification.ChargingNotificationManager;

/**
 * Receives the taps on the charging notifications ("action_charging_state_bar",
 * "action_charging_report_push").
 */
public class ChargingReportNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            ChargingNotificationManager.getInstance().handleAction(intent);
        }
    }
}
