package com.jalmezo.smooth.dialer.cn.boost;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.superapps.util.Threads;

import common.app.base.ui.core.dialog.DialogEvent;

/**
 * A guide shown in its own overlay window above every app, through the DialogQueue: it holds its
 * layout, the window's params, and goes away by itself after a while where it should.
 */
public abstract class FullScreenDialog extends FrameLayout {
    public static final long AUTO_DISMISS_MILLIS = 5000;

    protected WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public FullScreenDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
    }

    public abstract int getLayoutResId();

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        windowParams.type = getFloatWindowType();
        return windowParams;
    }

    public int getFloatWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** Fills the views before the window shows. */
    public void prepareContent() {
    }

    /** Runs when the window has shown. */
    public void fadeInContent(DialogEvent event) {
    }

    public boolean shouldAutoDismiss() {
        return false;
    }

    public abstract void dismissGuide();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAutoDismiss()) {
            Threads.postDelayed(this::dismissGuide, AUTO_DISMISS_MILLIS);
        }
    }
}
