package com.jalmezo.smooth.dialer.cn.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;

/** The rate guide card: one message, which goes away by itself. */
public class RateGuideDialogWithAcc extends BaseRateGuideDialog {

    public RateGuideDialogWithAcc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.guide_dialog_rate_acc;
    }

    public int getRateGuideContentString() {
        return R.string.rate_guide_content;
    }

    /** The id of the card's content view. */
    public int getRateGuideContent() {
        return R.id.rate_guide_content;
    }

    @Override
    public boolean shouldAutoDismiss() {
        return true;
    }

    @Override
    public void prepareContent() {
        super.prepareContent();
        ((TextView) findViewById(getRateGuideContent())).setText(getRateGuideContentString());
    }
}
