package app.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.eltaria.assistant.manager.CallAssistantManager;
import com.superapps.util.compat.DeviceCompat;

import app.screenflash.FlashPrefs;
import app.screenflash.ScreenFlashManager;

/**
 * The phone's call state (PHONE_STATE broadcast): a ringing call brings up the flash for the
 * caller's number; answering or the end of the call takes it down. The end of a call (or a missed
 * one) opens the after-call alert.
 */
public class CallStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // The after-call alert follows every call; it opens when one ends or is missed.
        CallAssistantManager.getInstance().onCallStateChanged(context,
                state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        if (!ScreenFlashManager.isInitialized()) {
            return;
        }
        FlashScreenManager flashScreenManager = FlashScreenManager.getInstance();
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The broadcast comes again once the number is known; a number-less one is skipped.
            if (number == null || !ScreenFlashManager.getInstance().enabled || !FlashPrefs.isFlashEnabled()) {
                return;
            }
            // The retry is set first: the flash's window or screen cancels it once it is up.
            flashScreenManager.scheduleRetry();
            flashScreenManager.show(number, !DeviceCompat.shouldUseFloatWindow());
        } else if (flashScreenManager.currentSession != null) {
            flashScreenManager.cancelAll();
            flashScreenManager.dismiss();
        }
    }
}
