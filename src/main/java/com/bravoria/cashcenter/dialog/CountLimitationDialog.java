/*
 * Full-screen dialog that inflates its layout, gives its try-again and close buttons rounded
 * backgrounds built in code, and dismisses itself when either button is tapped.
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

public class CountLimitationDialog extends BaseFullScreenDialogFragment {

    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the parent, because the fragment framework adds the
        // returned view itself. The field keeps it for the lookups below.
        this.container = (ViewGroup) inflater.inflate(R.layout.dialog_count_limitation, container, false);
        View tryBtn = this.container.findViewById(R.id.btn_try_again);
        // The background is built from a color and a dp size converted to pixels, so its rounding
        // scales with screen density.
        tryBtn.setBackground(com.superappscommon.util.DrawableUtils.createRoundRectDrawable(0xFFFFB400, DisplayUtils.dpToPx(6), true));
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the tap dismiss even after the activity has saved
                // its state, where a plain dismiss would throw.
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
        return this.container;
    }
}
