/*
 * Full-screen dialog whose title is a string resource with a contact address inserted, and whose
 * try-again and close buttons both dismiss it. Only the try-again tap also logs a click event
 * through the cash center manager.
 */
package com.bravoria.cashcenter.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.superappscommon.util.DisplayUtils;

public class EnoughCoinDialog extends BaseFullScreenDialogFragment {

    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.dialog_enough_coins, container, false);
        View tryBtn = this.container.findViewById(R.id.btn_try_again);
        tryBtn.setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFFFFB400, DisplayUtils.dpToPx(6), true));
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // This event is sent only from this button, so closing with the close button
                // records nothing.
                HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_EnoughPopupBTN_Click");
            }
        });
        //设置关闭按钮
        View closeBtn = this.container.findViewById(R.id.iv_close);
        closeBtn.setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFF32215D, DisplayUtils.dpToPx(12), true));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        TextView tv_title = (TextView) this.container.findViewById(R.id.tv_title);
        String CASH_CUSTOMER_SERVICE_EMAIL = "help@rewards.example";
        // The address fills the format argument of cash_center_contact_us, so that resource text
        // must hold a placeholder for it.
        tv_title.setText(getResources().getString(R.string.cash_center_contact_us, CASH_CUSTOMER_SERVICE_EMAIL));

        return this.container;
    }

}
