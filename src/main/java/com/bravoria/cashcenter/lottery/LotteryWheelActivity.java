/*
 * Hosts the lottery wheel layout in a full-screen activity. The static helpers build an intent
 * with back-to-main, reward-dialog and auto-spin extras, and onCreate passes the auto-spin flag to
 * the layout. The layout's icon callbacks, the back key and the "show_reward_dialog" notification
 * are all forwarded to the layout or to the cash center. onDestroy removes the observer and
 * releases ads.
 */
package com.bravoria.cashcenter.lottery;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.IconClickListener;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.ads.AdUtils;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;
import com.superappscommon.util.NavigationUtils;

import net.vallara.ActivityMonitor;

public class LotteryWheelActivity extends HSAppCompatActivity implements NotificationObserver, IconClickListener {
    private LotteryWheelLayout wheelLayout;

    /**
     * Always sends false for the reward-dialog extra. When the caller is an Activity, its
     * transition animation is turned off.
     */
    public static void start(Context context, boolean backToMainPage, boolean autoSpin) {
        Intent intent = createIntent(context, backToMainPage, false);
        intent.putExtra("extra_is_auto_spin", autoSpin);
        NavigationUtils.startActivitySafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static Intent createIntent(Context context, boolean backToMainPage, boolean showRewardDialog) {
        Intent intent = new Intent(context, LotteryWheelActivity.class);
        intent.putExtra("EXTRA_BACK_TO_MAIN_PAGE", backToMainPage);
        intent.putExtra("extra_is_show_reward_dialog", showRewardDialog);
        return intent;
    }

    /**
     * Sets both the window fullscreen flag and the decor view's fullscreen visibility. It hides
     * the framework action bar if one exists.
     */
    private void hideSystemUi() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onRightClick() {
        Log.d("LotteryWheelActivity", "right click");
        finish();
        HSCashCenterManager.getInstance().startCashCenter(this);
    }

    @Override
    public void onBackToCashCenter() {
        finish();
        HSCashCenterManager.getInstance().startCashCenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the wheel layout (its wallet route: back to the cash center unless spinning).
        wheelLayout.openWallet();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityMonitor.getInstance().onCreate(this);
        super.onCreate(savedInstanceState);
        Log.i("craft", "open_lottery_wheel");
        // The fullscreen flag is set before setContentView; hideSystemUi sets it again after the
        // layout is in place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (HSCashCenterManager.getInstance().getDisplayMode() == 1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_lottery);
        hideSystemUi();
        wheelLayout = findViewById(R.id.lottery_layout);
        wheelLayout.setIconClickListener(this);
        NotificationCenter.addObserver("show_reward_dialog", this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing auto-spin extra counts as false.
            wheelLayout.setAutoSpin(intent.getBooleanExtra("extra_is_auto_spin", false));
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy, so no notification reaches a destroyed
        // activity.
        NotificationCenter.removeObserver(this);
        AdUtils.getInstance().releaseAds();
        super.onDestroy();
    }

    @Override
    public void onReceive(String notificationName, NotificationBundle info) {
        Log.d("LotteryWheelActivity", "onReceive" + notificationName);
        switch (notificationName) {
            // Only show_reward_dialog is handled. onCreate observes it only after setting
            // wheelLayout, so the null check is just a guard.
            case "show_reward_dialog":
                if (wheelLayout != null) {
                    wheelLayout.showRandomReward();
                }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a show event and resumes the layout on every resume, not only the first.
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Show");
        wheelLayout.onResume();
    }
}
