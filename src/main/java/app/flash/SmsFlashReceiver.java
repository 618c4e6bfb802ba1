/*
 * Flashes the torch for one second when an SMS arrives, while "led_flash_sms_enable" in
 * "desktop.prefs" is true. init reads that preference and listens for changes, and every value
 * goes through applyState, which registers or unregisters the SMS broadcast receiver on the
 * application context.
 */
package app.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

import app.torch.FlashlightManager;

public class SmsFlashReceiver {

    private static SmsFlashReceiver ourInstance = new SmsFlashReceiver();

    public static SmsFlashReceiver getInstance() {
        return ourInstance;
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener that was not referenced elsewhere could be collected.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("led_flash_sms_enable".equals(key)) {
                boolean enable = sharedPreferences.getBoolean("led_flash_sms_enable", false);
                applyState(enable);
            }
        }
    };

    public void init() {
        HSApplication.getContext().getSharedPreferences("desktop.prefs", 0).
                registerOnSharedPreferenceChangeListener(prefsListener);

        // Applies the stored value at once, since the listener fires only on later changes; a
        // missing key counts as disabled.
        boolean enable = HSApplication.getContext().getSharedPreferences("desktop.prefs", 0).getBoolean("led_flash_sms_enable", false);
        applyState(enable);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the flash when the torch is already lit or a flash is running, so an SMS
            // neither overrides a lit torch nor stacks a second flashFor schedule.
            if (!FlashlightManager.getInstance().isOn()) {
                if (!FlashController.getInstance().isRunning()) {
                    FlashController.getInstance().flashFor(1);
                }
            }
        }
    };

    private void registerSmsReceiver() {
        Context appContext = HSApplication.getContext();
        try {
            // A SecurityException, such as one from a missing SMS permission, is swallowed and
            // leaves the receiver unregistered.
            appContext.registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        } catch (SecurityException ignore) {
        }
    }

    private void unregisterSmsReceiver() {
        Context appContext = HSApplication.getContext();
        try {
            appContext.unregisterReceiver(receiver);
        } catch (Exception ignore) {
            // IllegalArgumentException: Receiver not registered
        }
    }

    private void applyState(boolean enable) {
        String message = "checkState enable : " + enable;
        if (enable) {
            registerSmsReceiver();
        } else {
            unregisterSmsReceiver();
        }
    }
}
