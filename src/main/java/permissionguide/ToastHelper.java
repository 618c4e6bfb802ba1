package permissionguide;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import common.util.display.DensityUtil;
import com.superappscommon.util.DrawableUtils;

/**
 * Shows one long toast with a rounded, slightly transparent black background. The toast is held in
 * a static field, so show does nothing while one is held. dismiss cancels it and clears the field,
 * which lets the next show build a fresh one.
 */
public class ToastHelper {
    public static Toast toast;

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void show() {
        if (toast == null) {
            toast = new Toast(HSApplication.getContext().getApplicationContext());
            View view = LayoutInflater.from(HSApplication.getContext()).inflate(R.layout.permission_notification_open_saved, null);
            view.setAlpha(0.9f);
            view.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#000000"), DensityUtil.dpToPx(3.0f), false));
            toast.setView(view);
            // A vertical margin of 0.36 of the container height lifts the toast above its default
            // position.
            toast.setMargin(0, 0.36f);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
