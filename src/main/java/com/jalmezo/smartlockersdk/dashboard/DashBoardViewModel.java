/*
 * Holds the dashboard's live values: battery level, remaining charge minutes, charging flag, and
 * time and date text. The constructor seeds the battery values from HSChargingManager and adds a
 * listener to keep them current. It then formats the current time and date and registers for the
 * system time tick to refresh them each minute. onCleared undoes both registrations. Values are
 * written with setValue, so every update must arrive on the main thread.
 */
package com.jalmezo.smartlockersdk.dashboard;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;

import com.tormerio.libcharging.HSChargingManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DashBoardViewModel extends ViewModel {

    public final MutableLiveData<Integer> batteryLevel = new MutableLiveData<>();
    public final MutableLiveData<Integer> remainingMinutes = new MutableLiveData<>();
    public final MutableLiveData<String> calendarText = new MutableLiveData<>();
    public final MutableLiveData<String> timeText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isCharging = new MutableLiveData<>();

    /**
     * Kept so that onCleared can remove the same listener instance that observeBatteryState added.
     */
    private HSChargingManager.BatteryListener batteryListener;

    /**
     * ACTION_TIME_TICK is broadcast once a minute, so the time and date text lag by at most a
     * minute.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                refreshTimeFor(DashBoardViewModel.this);
            }
        }
    };

    public DashBoardViewModel() {
        observeBatteryState();
        updateDateTime();
        // Registered on the application context rather than an activity, so the registration
        // outlives the views and is undone only in onCleared.
        HSApplication.getContext().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        HSApplication.getContext().unregisterReceiver(timeTickReceiver);
        HSChargingManager.getInstance().removeListener(batteryListener);
    }

    public MutableLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public MutableLiveData<String> getCalendarText() {
        return calendarText;
    }

    public MutableLiveData<Boolean> getIsCharging() {
        return isCharging;
    }

    public MutableLiveData<Integer> getRemainingMinutes() {
        return remainingMinutes;
    }

    public MutableLiveData<String> getTimeText() {
        return timeText;
    }

    public static void refreshTimeFor(DashBoardViewModel viewModel) {
        viewModel.updateDateTime();
    }

    public final void observeBatteryState() {
        // Current values are set before the listener is added, so observers see real values at
        // once instead of falling back to their null defaults.
        int batteryLevel = HSChargingManager.getInstance().getLevel();
        getBatteryLevel().setValue(batteryLevel);
        getRemainingMinutes().setValue(HSChargingManager.getInstance().getRemainingMinutes());
        boolean isCharging = HSChargingManager.getInstance().isPlugged();
        getIsCharging().setValue(isCharging);

        // The assignment inside the call stores the listener for removal in onCleared.
        HSChargingManager.getInstance().addListener(batteryListener = new HSChargingManager.BatteryListener() {
            @Override
            public void onLevelChanged(int oldValue, int newValue) {
                // The monitor tells raw levels; the percent is its level.
                getBatteryLevel().setValue(HSChargingManager.getInstance().getLevel());
            }

            @Override
            public void onStateChanged(HSChargingManager.HSChargingState oldValue, HSChargingManager.HSChargingState newValue) {
                // Re-reads isPlugged instead of using newValue, so the flag is always the
                // manager's current plug state.
                boolean isCharging = HSChargingManager.getInstance().isPlugged();
                getIsCharging().setValue(isCharging);
            }

            @Override
            public void onRemainingTimeChanged(int minutes) {
                getRemainingMinutes().setValue(minutes);
            }

            @Override
            public void onTemperatureChanged(float timePassed, float timeRemain) {

            }
        });
    }

    public final void updateDateTime() {
        Date date = new Date();
        // Only the setting value "24" selects the 24-hour format, and any other value, including
        // null, selects 12-hour. The "hh:mm" pattern carries no AM/PM marker, so 14:05 shows as
        // 02:05.
        boolean is24HourFormat = "24".equals(Settings.System.getString(
                HSApplication.getContext().getContentResolver(), Settings.System.TIME_12_24));
        String timeFormat = is24HourFormat ? "HH:mm" : "hh:mm";
        SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.getDefault());
        String timeText = format.format(date);
        getTimeText().setValue(timeText);

        // Month and day as two digits each, followed by the full weekday name in the default
        // locale.
        format = new SimpleDateFormat("MM/dd EEEE", Locale.getDefault());
        String dateText = format.format(date);
        getCalendarText().setValue(dateText);
    }
}
