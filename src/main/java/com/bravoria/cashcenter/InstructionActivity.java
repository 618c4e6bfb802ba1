/*
 * Full-screen instruction page shown before withdrawal. It follows the OUT_SCREEN display mode of
 * HSCashCenterManager, pads its root below the status bar and fills in the contact text. The agree
 * button logs an event, opens WithdrawActivity and finishes, and the back arrow only finishes.
 */
package com.bravoria.cashcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.withdraw.WithdrawActivity;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSActivity;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.NavigationUtils;

public class InstructionActivity extends HSActivity{

    private View rootView;
    private Button agreeButton;
    private TextView launcherNameText;
    private TextView emailText;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (HSCashCenterManager.getInstance().getDisplayMode() == HSCashCenterManager.OUT_SCREEN) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_instruction);
        rootView = (View)findViewById(R.id.instruction_root_view);
        // The status bar height is read through the application context, not this activity.
        rootView.setPadding(0, DisplayUtils.getStatusBarHeight(HSApplication.getContext()), 0, 0);
        agreeButton = (Button) findViewById(R.id.btn_instruction_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WithdrawActivity is started from the application context rather than from this
                // activity.
                NavigationUtils.startActivity(HSApplication.getContext(), new Intent(HSApplication.getContext(), WithdrawActivity.class));
                // Zero enter and exit animations, set right after the start call, suppress the
                // transition to the withdraw screen.
                overridePendingTransition(0, 0);
                HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_InstructionPage_AgreeButton_Click");
                // Finishing after the launch takes this page out of the back stack, so back from
                // withdrawal skips the instructions.
                finish();
            }
        });
        backButton = (ImageView)findViewById(R.id.iv_instruction_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emailText = (TextView) findViewById(R.id.instruction_email_tv);
        launcherNameText = (TextView) findViewById(R.id.instruction_launcher_name_tv);
        // The contact address is inserted into the instruction_contact_info format string.
        String mailText =  getString(R.string.instruction_contact_info,"support@mail.example");
        emailText.setText(mailText);

    }
}
