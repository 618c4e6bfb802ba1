/*
 * A rate-guide dialog whose message text has a marked substring drawn as an icon, and which fades
 * that message in when the dialog appears. show queues a new instance through DialogQueue only
 * when the ShowStoreGuide flag is on. prepareContent builds the spanned text, and fadeInContent
 * animates the same message view.
 */
package com.jalmezo.smooth.dialer.cn.feedback;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;

import common.app.base.ui.core.dialog.DialogEvent;
import common.app.base.ui.core.dialog.DialogQueue;
import common.app.base.ui.core.text.IconSpan;
import common.util.display.DensityUtil;

import app.remoteconfig.ConfigManager;

public class HuaweiRateGuideDialog extends BaseRateGuideDialog {

    public HuaweiRateGuideDialog(Context context) {
        this(context, null);
    }

    public HuaweiRateGuideDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuaweiRateGuideDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.guide_dialog_rate_huawei;
    }

    @Override
    public void fadeInContent(DialogEvent event) {
        View findViewById = findViewById(R.id.message);
        // Alpha is reset to 0 first, so the 200 ms animation always starts from invisible.
        findViewById.setAlpha(0f);
        findViewById.animate()
                .alpha(1)
                .setDuration(200L)
                .start();
    }

    @Override
    public void prepareContent() {
        super.prepareContent();
        TextView textView = (TextView) findViewById(R.id.message);
        String fullText = getContext().getString(R.string.rate_guide_content);
        String insertedImage = getContext().getString(R.string.highlighted_text);
        SpannableString spannableString = new SpannableString(fullText);
        // Replace the highlighted part of the message with an icon
        int indexOfImage = fullText.indexOf(insertedImage);
        // The highlighted string must occur in rate_guide_content, because indexOf gives -1
        // otherwise and setSpan rejects a negative start. For example, a match at 5 of length 4
        // puts the 22 dp icon over indices 5 to 8.
        spannableString.setSpan(new IconSpan(getContext(), R.drawable.bg_rate, DensityUtil.dp(22)), indexOfImage, indexOfImage + insertedImage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public static void show(Context context) {
        if (ConfigManager.getBoolean(true, "Application", "ShowStoreGuide")) {
            DialogQueue.getInstance().show(new HuaweiRateGuideDialog(context));
        }
    }
}
