/*
 * Container that holds both the charging and the normal dashboard and switches between them. It
 * observes the charging flag of the activity-scoped DashBoardViewModel and keeps exactly one of
 * the two child views visible.
 */
package com.jalmezo.smartlockersdk.dashboard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.jalmezo.lock.R;

public class DashBoardView extends ConstraintLayout {

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        Context context = getContext();
        AppCompatActivity activity = (AppCompatActivity) context;
        inflate(context, R.layout.layout_smart_locker_dash_board, this);

        View chargingView = findViewById(R.id.charging_view);
        View normalView = findViewById(R.id.normal_view);
        DashBoardViewModel viewModel =
                ViewModelProviders.of(activity).get(DashBoardViewModel.class);
        viewModel.getIsCharging().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isCharging) {
                if (isCharging == null) {
                    // A null flag counts as not charging, so the normal view is shown.
                    isCharging = false;
                }
                // Both visibilities are set on every change, so exactly one child is visible. GONE
                // also frees the hidden child's layout space.
                chargingView.setVisibility(isCharging ? VISIBLE : GONE);
                normalView.setVisibility(isCharging ? GONE : VISIBLE);
            }
        });
    }
}
