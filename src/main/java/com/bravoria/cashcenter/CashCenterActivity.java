/*
 * Full-screen activity that hosts the cash center layout. The static launchers build an intent
 * carrying a wheel flag, and onCreate reads that flag to open the lottery wheel through the
 * HSCashCenterManager singleton before it wires the layout's listener. Each resume tells the
 * layout to show. On destroy, the ads held by AdUtils are released and the layout exits. The close
 * corner finishes the activity, and the "BIG_WHEEL" task action opens the wheel again.
 */
package com.bravoria.cashcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.bravoria.cashcenter.ads.AdUtils;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.superappscommon.util.NavigationUtils;

/**
 * cash center activity with spin wheel & tasks
 */
public class CashCenterActivity extends HSAppCompatActivity {
    /**
     * Bound in onCreate; onResume and onDestroy dereference it without a null check.
     */
    private CashCenterLayout cashCenterLayout;

    /**
     * start cash center activity
     *
     * @param context
     */
    public static void launch(Context context) {
        // Delegates with the wheel flag off, so only the cash center opens.
        launchWithWheel(context, false);
    }

    /**
     * start cash center activity, optionally opening the wheel right away
     *
     * @param context
     */
    public static void launchWithWheel(Context context, boolean enterWheel) {
        Intent intent = new Intent(context, CashCenterActivity.class);
        intent.putExtra("EXTRA_NAVIGATE_TO_WHEEL", enterWheel);
        NavigationUtils.startActivity(context, intent);
        // Turning off the transition needs an Activity; from any other context the call is skipped
        // and the default transition stays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In OUT_SCREEN mode the window may also show over the lock screen; in DEFAULT mode it is
        // only full screen.
        if (HSCashCenterManager.getInstance().getDisplayMode() == HSCashCenterManager.OUT_SCREEN) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_cash_center);

        // The wheel is started on top of this activity, so the cash center stays beneath it in the
        // back stack.
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_NAVIGATE_TO_WHEEL", false)) {
            HSCashCenterManager.getInstance().startLotteryWheel(this, false);
        }

        cashCenterLayout = (CashCenterLayout) findViewById(R.id.cash_center_layout);

        cashCenterLayout.setCashCenterTaskListener(new CashCenterLayout.CashCenterTaskListener() {
            @Override
            public void onLeftCornerClick() {
                finish();
            }

            @Override
            public void onTaskAction(String action) {
                Log.d("CashCenterActivity", action);
                // Only the "BIG_WHEEL" action is handled; any other action string is just logged.
                if (TextUtils.equals(action, "BIG_WHEEL")) {
                    // launch lucky spin wheel
                    HSCashCenterManager.getInstance().startLotteryWheel(CashCenterActivity.this, false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads are released before the layout is told to exit.
        AdUtils.getInstance().releaseAds();
        cashCenterLayout.exitCashCenter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        cashCenterLayout.onShow();
    }
}
