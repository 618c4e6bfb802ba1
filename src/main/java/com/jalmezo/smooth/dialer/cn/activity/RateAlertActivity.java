/*
 * Hosts the rating dialog for a given trigger. launch stores the trigger's int value in the "from"
 * extra, and onCreate decodes it and shows the dialog. The activity listens for the
 * "five_start_tip_dismiss" notification. It finishes at once unless the bundle says the user went
 * to the app market; in that case it stays open and finishes in onRestart when the user comes
 * back. The observer added in onCreate is removed in onDestroy.
 */
package com.jalmezo.smooth.dialer.cn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;

import base.colorcall.dialer.main.core.rate.RateDialogs;
import base.colorcall.dialer.main.core.receiver.BroadcastManager;
import base.common.startup.tasks.StartupTask;
import app.platform.util.IntentLauncher;

public class RateAlertActivity extends HSActivity implements NotificationObserver {
    public BroadcastManager broadcastManager;
    /**
     * Set from the dismiss notification; true keeps the activity alive until onRestart.
     */
    public boolean jumpedToAppMarket = false;

    public static void launch(Context context, RateDialogs.Trigger trigger) {
        Intent intent = new Intent(context, RateAlertActivity.class);
        // A non-activity context has no task to join, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", trigger.getValue());
        IntentLauncher.start(context, intent);
    }

    public final void showRateAlert(RateDialogs.Trigger trigger) {
        RateDialogs.showDialog(this, trigger, broadcastManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the dialog is shown so its dismissal event is not missed.
        NotificationCenter.addObserver("five_start_tip_dismiss", this);
        StartupTask.run();
        broadcastManager = new BroadcastManager(this);
        Intent intent = getIntent();
        if (null == intent){
            return;
        }
        // A missing extra reads as 0; if fromValue returns null, no dialog is shown and the
        // activity stays open.
        RateDialogs.Trigger trigger = RateDialogs.Trigger.fromValue(intent.getIntExtra("from", 0));
        if (null != trigger) {
            showRateAlert(trigger);
        }
    }

    @Override
    public void onDestroy() {
        NotificationCenter.removeObserver(this);
        super.onDestroy();
        broadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(String pEventId, NotificationBundle args) {
        // Events with other ids are ignored.
        if (TextUtils.equals("five_start_tip_dismiss", pEventId)) {
            if (null != args){
                jumpedToAppMarket = args.getBoolean("FIVE_START_TIP_JUMPED_TO_APP_MARKET");
                if (jumpedToAppMarket){
                    return;
                }
            } else {
                // A dismissal without arguments counts as not having gone to the market, so the
                // activity finishes.
                jumpedToAppMarket = false;
            }
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user returns from the market; unregisters the receiver and closes.
        if (jumpedToAppMarket) {
            broadcastManager.unregisterReceiver(this);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
