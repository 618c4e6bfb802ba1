/*
 * Logs an analytics event when a package is installed or removed. Both actions use the same event
 * name, with an appchangetype value of install or uninstall, and any other action logs nothing.
 */
package com.jalmezo.smooth.dialer.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.Analytics;

public class AppInstallReceiver extends BroadcastReceiver {
    public static final String TAG = AppInstallReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The two checks are independent, but an intent carries a single action, so at most one
        // event is logged per broadcast.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String packageName = "install packageName : " + intent.getDataString();
            Analytics.logEventWithArgs("Investigation_Application_Change", "appchangetype", "install");
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String packageName = "uninstall packageName : " + intent.getDataString();
            Analytics.logEventWithArgs("Investigation_Application_Change", "appchangetype", "uninstall");

        }
    }
}
