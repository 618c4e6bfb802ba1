package app.platform.broadcast;

import android.content.BroadcastReceiver;

/**
 * A receiver of the screen on/off broadcasts, registered through ReceiverUtils.
 */
public abstract class ScreenReceiver extends BroadcastReceiver {
}
