package com.superapps.broadcast;

import android.content.Context;
import android.content.Intent;

/** Receives the broadcasts it was registered for with {@link BroadcastCenter}. */
public interface BroadcastListener {
    void onReceive(Context context, Intent intent);
}
