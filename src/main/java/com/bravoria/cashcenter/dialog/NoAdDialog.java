/*
 * Dialog with a try-again button and a close button. Attaching it logs and reports a "GoodLuck"
 * result-show event. Try again dismisses the dialog and then spins the wheel set through
 * setWheelLayout, and close only dismisses. If no wheel was set, try again only dismisses.
 */
package com.bravoria.cashcenter.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.lottery.LotteryWheelLayout;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.superappscommon.util.DisplayUtils;

/**
 * 对话框：抽奖结果为 GoodLuck 时显示，可再试一次
 *
 */

public class NoAdDialog extends BaseFullScreenDialogFragment {
    private ViewGroup rootView;

    /**
     * Optional; when it was never set it stays null and the try-again button only closes the
     * dialog.
     */
    private LotteryWheelLayout wheelLayout;

    public void setWheelLayout(LotteryWheelLayout wheelLayout) {
        this.wheelLayout = wheelLayout;
    }

    @Override
    public void onAttach(Context context) {
        // The event is logged and reported before the base class attaches, once per attach.
        HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_Result_Show", "GoodLuck");
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_SpinClick_Result_Show", "GoodLuck");
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_no_ad, container, false);

        // The try-again background is a rounded rectangle in 0xFFffb400 with a 6 dp corner radius
        // converted to pixels.
        rootView.findViewById(R.id.btn_try_again).setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFFffb400, DisplayUtils.dpToPx(6), true));
        rootView.findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the wheel spins with the dialog already
                // closing.
                dismissAllowingStateLoss();
                // instanceof is false for null, which guards against a wheel that was never set.
                if (wheelLayout instanceof LotteryWheelLayout) {
                    wheelLayout.spin();
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return rootView;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }


}
