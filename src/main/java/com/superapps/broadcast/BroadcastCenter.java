package com.superapps.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers plain listeners for system broadcasts. Each listener gets one receiver on the
 * application context; registering it again replaces its filter, and unregistering a listener
 * that is not registered does nothing.
 */
public class BroadcastCenter {

    private static final Map<BroadcastListener, BroadcastReceiver> RECEIVERS = new HashMap<>();

    public static synchronized void register(Context context, final BroadcastListener listener, IntentFilter filter) {
        unregister(context, listener);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        context.getApplicationContext().registerReceiver(receiver, filter);
        RECEIVERS.put(listener, receiver);
    }

    public static synchronized void unregister(Context context, BroadcastListener listener) {
        BroadcastReceiver receiver = RECEIVERS.remove(listener);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
