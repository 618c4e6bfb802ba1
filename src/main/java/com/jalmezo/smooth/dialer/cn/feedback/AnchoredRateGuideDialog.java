/*
 * Shows a rate-guide callout as a floating window placed just above a given screen rectangle,
 * reusing the content of RateGuideDialogWithAcc with a different message string. showWithAnchor
 * queues it through DialogQueue only when the ShowStoreGuide config flag is on. Once attached, it
 * schedules its own dismissal and restyles and repositions the content view against the anchor.
 * The window takes neither focus nor touches, so the timer is what removes it.
 */
package com.jalmezo.smooth.dialer.cn.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalmezo.smooth.dialer.cn.R;

import common.app.base.ui.core.dialog.DialogQueue;
import common.util.display.DensityUtil;
import com.superapps.util.Threads;

import app.remoteconfig.ConfigManager;

@SuppressLint("ViewConstructor")
public class AnchoredRateGuideDialog extends RateGuideDialogWithAcc {
    /**
     * Only the top edge is read, in onAttachedToWindow, so this must be non-null by the time the
     * view is attached.
     */
    public Rect anchorRect;

    public AnchoredRateGuideDialog(Context context, Rect anchorRect) {
        // The anchor is assigned after the constructor chain has finished, so it is still null
        // while the superclass constructors run.
        this(context, null, 0);
        this.anchorRect = anchorRect;
    }

    public AnchoredRateGuideDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepareContent() {
        super.prepareContent();
    }

    @Override
    public boolean shouldAutoDismiss() {
        // Returns false; removal here comes from the four-second dismissGuide posted on attach.
        return false;
    }

    @Override
    public int getRateGuideContentString() {
        return R.string.rate_guide_content_3;
    }

    public static void showWithAnchor(Context context, Rect anchor) {
        // Nothing is queued when the ShowStoreGuide flag is false.
        if (ConfigManager.getBoolean(true,"Application", "ShowStoreGuide")) {
            DialogQueue.getInstance().show(new AnchoredRateGuideDialog(context, anchor));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Dismisses the guide 4000 ms after each attach, because the untouchable window gives the
        // user no way to close it.
        Threads.postDelayed(this::dismissGuide, 4000);
        View content = findViewById(getRateGuideContent());
        // The content view is restyled as a dark callout card whose padding is set in dp.
        content.setBackgroundResource(R.drawable.callout_teaching_card_top_dark);
        content.setPadding(DensityUtil.dp(23), DensityUtil.dp(12.5f), DensityUtil.dp(23), DensityUtil.dp(25.7f));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        // With bottom gravity, the bottom margin sets the gap below the content. For example, a
        // screen height of 2000, a status bar of 60 and an anchor top of 1500 give a margin of 440
        // px.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Place the content just above the anchor's top edge
        layoutParams.setMargins(0, 0, 0, DensityUtil.getScreenHeight(getContext()) - DensityUtil.getStatusBarHeight(getContext()) - anchorRect.top);
        content.setLayoutParams(layoutParams);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        windowParams.type = getFloatWindowType();
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCHABLE sends every touch to the windows below, so the callout never blocks
        // the anchored element.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.gravity = Gravity.END | Gravity.BOTTOM;
        // The same params object is stored on this view and returned.
        setLayoutParams(windowParams);
        return windowParams;
    }
}
