/*
 * Marked deprecated, this receiver's onReceive does nothing, so any broadcast delivered to it is
 * dropped.
 */
package com.jalmezo.smooth.dialer.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class PackageAddReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
