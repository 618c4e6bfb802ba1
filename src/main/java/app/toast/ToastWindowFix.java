/*
 * Intercepts system service lookups so that, on API level 25 and below, a window manager requested
 * during a toast's show call is replaced by a wrapper that swallows BadTokenException from addView
 * and forwards everything else unchanged. The decision relies on inspecting the current thread's
 * stack, and the single instance lives in a holder class.
 */
package app.toast;

import android.content.Context;
import android.graphics.Region;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ToastWindowFix {
    public static final String TAG = "a";
    public WindowManager windowManager;

    public static String getTag() {
        return TAG;
    }

    public static ToastWindowFix getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Detects the toast show path by scanning the calling thread's stack for Toast$TN.handleShow;
     * any failure while reading the stack counts as not showing.
     */
    public final boolean isToastShowing() {
        try {
            for (StackTraceElement se : Thread.currentThread().getStackTrace()) {
                if ("android.widget.Toast$TN".equals(se.getClassName())
                        && "handleShow".equals(se.getMethodName())) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public Object wrapSystemService(String name, Object service) {
        if (Build.VERSION.SDK_INT <= 25
                && name.equals(Context.WINDOW_SERVICE)
                && isToastShowing()) {
            // The wrapper is built once and cached, so it keeps wrapping the first window manager
            // passed in; later services are not rewrapped.
            if (windowManager == null) {
                windowManager = new ToastWindowManager((WindowManager) service);
            }
            return windowManager;
        } else {
            return service;
        }
    }

    public static class ToastWindowManager implements WindowManager {
        public final WindowManager wrapped;

        public ToastWindowManager(WindowManager wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Display getDefaultDisplay() {
            return wrapped.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            wrapped.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams viewGroup) {
            // A BadTokenException here is caught and dropped, so the toast window simply fails to
            // appear instead of crashing the caller.
            try {
                wrapped.addView(view, viewGroup);
            } catch (WindowManager.BadTokenException e) {
                ToastWindowFix.getTag();
                String msg = "BadTokenException add window failed:" + e;
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams viewGroup) {
            wrapped.updateViewLayout(view, viewGroup);
        }

        @Override
        public void removeView(View view) {
            wrapped.removeView(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            wrapped.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public Region getCurrentImeTouchRegion() {
            return wrapped.getCurrentImeTouchRegion();
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM performs
     * once.
     */
    public static class InstanceHolder {
        public static final ToastWindowFix INSTANCE = new ToastWindowFix();

        public static ToastWindowFix getInstance() {
            return INSTANCE;
        }
    }
}
