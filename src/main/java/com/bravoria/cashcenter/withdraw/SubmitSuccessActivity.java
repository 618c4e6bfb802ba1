/*
 * Shows a full-screen confirmation page after a withdrawal request has gone through. It logs a
 * show event and, in display mode 1, lets the window appear over the lock screen. It pads the root
 * view below the status bar, and either the confirm button or the top-left icon closes the page.
 */
package com.bravoria.cashcenter.withdraw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.tormerio.app.framework.HSApplication;
import com.superappscommon.util.DisplayUtils;

public class SubmitSuccessActivity extends AppCompatActivity {

    private ViewGroup rootView;
    private Button confirmButton;

    /**
     * One shared listener serves both the confirm button and the corner icon, so either tap ends
     * the activity and returns to whatever started it.
     */
    private void setupViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        confirmButton.setOnClickListener(listener);
        findViewById(R.id.iv_left_corner_icon).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock-screen flag is only added in display mode 1; in any other mode the page stays
        // behind the keyguard.
        if (HSCashCenterManager.getInstance().getDisplayMode() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_ApplySuccess_Show", true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_submit_success);
        rootView = (ViewGroup) findViewById(R.id.root_view);
        // leave room for the status bar
        rootView.setPadding(0, DisplayUtils.getStatusBarHeight(HSApplication.getContext()), 0, 0);
        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null before it exists.
        setupViews();
    }

}
