package app.locker.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalmezo.smartlockersdk.SmartFeedSdkActivity;
import com.tormerio.libcharging.HSChargingManager;

import app.locker.lock.feature.charging.ChargingScreenSettings;
import app.locker.lock.feature.locker.LockerSettings;

/**
 * Whether the lock-screen feed shows; when the screen goes off it is opened, while charging if the
 * locker is on, else if the charging screen is on (the switches that the feed's menu turns off).
 */
public class SmartLockerState {
    private static final SmartLockerState INSTANCE = new SmartLockerState();

    private boolean showing;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean enabled = HSChargingManager.getInstance().isPlugged()
                    ? LockerSettings.isLockerEnabled() : ChargingScreenSettings.isChargingScreenEnabled();
            if (!showing && enabled) {
                context.startActivity(new Intent(context, SmartFeedSdkActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }
        }
    };

    public static SmartLockerState getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        HSChargingManager.getInstance().register();
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
