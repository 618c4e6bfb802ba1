/*
 * Non-charging variant of the dashboard, showing the date and a clock line. Both come from the
 * DashBoardViewModel scoped to the hosting activity. A null date is replaced with empty text and a
 * null clock value with a fixed greeting.
 */
package com.jalmezo.smartlockersdk.dashboard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalmezo.lock.R;

public class DashBoardNormalView extends ConstraintLayout {

    public DashBoardNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashBoardNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        Context context = getContext();
        // Requires an AppCompatActivity context, and that activity is the lifecycle owner of both
        // observers, so they stop receiving updates once it is destroyed.
        AppCompatActivity activity = (AppCompatActivity) context;
        inflate(context, R.layout.layout_smart_locker_dash_board_normal, this);

        DashBoardViewModel viewModel =
                ViewModelProviders.of(activity).get(DashBoardViewModel.class);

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
        TextView clockView = findViewById(R.id.clock);
        viewModel.getTimeText().observe(activity, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String clockText) {
                if (null == clockText) {
                    // Fixed fallback text is shown in the clock slot until the ViewModel supplies
                    // a time.
                    clockText = "美好的一天";
                }
                clockView.setText(clockText);
            }
        });
    }
}
