/*
 * Static confirmation screen that WithdrawInfoActivity opens after a withdrawal request returns
 * code 200; it closes on the back icon.
 */
package com.bravoria.cashcenter.withdraw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bravoria.cashcenter.R;
import com.tormerio.app.framework.HSApplication;
import com.superappscommon.util.DisplayUtils;

public class WithdrawSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_sucess);

        View rootView = findViewById(R.id.root_view);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(HSApplication.getContext());
        // Top padding equal to the status bar height keeps content clear of it, as on the other
        // withdraw screens.
        rootView.setPadding(0, statusBarHeight, 0, 0);

        View backButtonLay = this.findViewById(R.id.iv_left_corner_icon);
        backButtonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
