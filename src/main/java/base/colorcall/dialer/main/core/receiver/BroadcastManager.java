package base.colorcall.dialer.main.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the receivers that a screen's dialogs register, so the screen unregisters them all at
 * once; a second unregister finds nothing left.
 */
public class BroadcastManager {
    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public BroadcastManager(Context context) {
        this.context = context;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    public void unregisterReceiver(Context context) {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
    }
}
