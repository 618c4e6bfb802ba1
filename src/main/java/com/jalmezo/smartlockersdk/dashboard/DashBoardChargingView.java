/*
 * Charging variant of the dashboard, showing the battery percentage, a tip with the remaining
 * charge time, and the date. Each text view observes a LiveData of the DashBoardViewModel that
 * ViewModelProviders scopes to the hosting activity, so it shares one instance with the other
 * dashboard views in that activity. The observers are bound to the activity's lifecycle and put in
 * default values when a LiveData holds null.
 */
package com.jalmezo.smartlockersdk.dashboard;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalmezo.lock.R;
import com.tormerio.app.framework.HSApplication;

public class DashBoardChargingView extends ConstraintLayout {

    public DashBoardChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashBoardChargingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {
        Context context = getContext();
        // The view must be created with an AppCompatActivity as its context; with any other
        // context this cast throws.
        AppCompatActivity activity = (AppCompatActivity) context;
        inflate(context, R.layout.layout_smart_locker_dash_board_charging, this);

        DashBoardViewModel viewModel =
                ViewModelProviders.of(activity).get(DashBoardViewModel.class);

        TextView batteryView = findViewById(R.id.time);
        viewModel.getBatteryLevel().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer level) {
                if (level == null) {
                    // A null level, for example before the ViewModel has set one, is shown as 64%.
                    level = 64;
                }
                batteryView.setText(level + "%");
            }
        });
        TextView chargingTipView = findViewById(R.id.charging_tip);
        viewModel.getRemainingMinutes().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer minutes) {
                // Goes through the static chargingTipOf, which only calls buildChargingTipText on
                // this view.
                chargingTipView.setText(chargingTipOf(DashBoardChargingView.this, minutes));
            }
        });

        TextView calendarView = findViewById(R.id.calendar);
        viewModel.getCalendarText().observe(activity, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String calendarText) {
                if (null == calendarText) {
                    calendarText = "";
                }
                calendarView.setText(calendarText);
            }
        });
    }

    public static String chargingTipOf(DashBoardChargingView view, Integer remainingMinutes) {
        return view.buildChargingTipText(remainingMinutes);
    }

    /**
     * A null count is taken as 15 minutes. Anything under 1 returns the charged-full string, and
     * any other count is formatted and passed into the time-left template, which is read from the
     * application context.
     */
    public final String buildChargingTipText(Integer remainingTime) {
        if (remainingTime == null) {
            remainingTime = 15;
        }
        if (remainingTime < 1) {
            return HSApplication.getContext().getString(R.string.charging_screen_charged_full);
        }
        // Counts above 60 split into hours and minutes, so 135 gives 2 hours and 15 minutes, while
        // exactly 60 stays as 60 minutes.
        String remainingTimeDescription = (remainingTime > 60) ?
                remainingTime / 60 + "小时" + (remainingTime % 60) + "分钟" :
                remainingTime + "分钟";
        return HSApplication.getContext().getString(R.string.charging_screen_charged_left_describe2, remainingTimeDescription);
    }
}
