/*
 * Dialog with two buttons, try again and close, that both only dismiss it with state loss allowed,
 * so neither throws after the activity's state is saved.
 */
package com.bravoria.cashcenter.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.superappscommon.util.DisplayUtils;

/**
 * 金币不够的对话框
 *
 */

public class NotEnoughCoinDialog extends BaseFullScreenDialogFragment {
    private ViewGroup rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_not_enough_coins, container, false);

        // Same rounded 0xFFffb400 background with a 6 dp radius as the other try-again buttons;
        // here the button only closes the dialog.
        rootView.findViewById(R.id.btn_try_again).setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFFffb400, DisplayUtils.dpToPx(6), true));
        rootView.findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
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


}
