/*
 * Full-screen instruction dialog that reads a package id from its arguments and shows a tip text
 * formatted with the number 200. It dismisses itself on either button or the back key. Back
 * handling is attached in onResume to the fragment's root view, which takes focus so key events
 * reach it.
 */
package com.bravoria.cashcenter.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.superappscommon.util.DisplayUtils;

public class GameInstructionDialog extends BaseFullScreenDialogFragment {
    private String packageId;
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "1" only when no arguments bundle exists. A bundle without the key gives
        // null.
        packageId = getArguments() != null ? getArguments().getString("BUNDLE_KEY_PACKAGEID") : "1";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.dialog_game_instruction, container, false);
        View tryBtn = this.container.findViewById(R.id.btn_try_again);
        tryBtn.setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFFFFB400, DisplayUtils.dpToPx(6), true));
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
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
        // The value 200 fills the format placeholder of cash_center_game_tip, and the formatted
        // result becomes the title text.
        String cs_email = getResources().getString(R.string.cash_center_game_tip, 200);
        tv_title.setText(cs_email);

        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or its key listener gets
        // no back presses. This runs on each resume, so focus is taken again when the fragment
        // returns to the foreground.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed and dismisses the dialog. Returning false for other keys lets
                // them be handled elsewhere.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }
}
