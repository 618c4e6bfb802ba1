/*
 * Base class for rate-guide dialogs that show as floating, portrait-locked windows managed by
 * DialogQueue. Subclasses supply only the layout. The window takes no focus and lets outside
 * touches reach other windows. Any touch delivered to the view itself dismisses the guide through
 * the queue.
 */
package com.jalmezo.smooth.dialer.cn.feedback;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jalmezo.smooth.dialer.cn.boost.FullScreenDialog;

import common.app.base.ui.core.dialog.DialogQueue;

public abstract class BaseRateGuideDialog extends FullScreenDialog {

    public BaseRateGuideDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRateGuideDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        windowParams.type = getFloatWindowType();
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL sends touches outside the window to the windows behind it, while
        // touches inside still reach onTouchEvent.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.gravity = Gravity.END | Gravity.BOTTOM;
        setLayoutParams(windowParams);
        return windowParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses on the first event of any gesture, including the initial down, before the
        // superclass handles it.
        dismissGuide();
        return super.onTouchEvent(event);
    }

    @Override
    public abstract int getLayoutResId();

    @Override
    public void dismissGuide() {
        DialogQueue.getInstance().dismiss(this);
    }
}
