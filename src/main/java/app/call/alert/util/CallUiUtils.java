package app.call.alert.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Screen and layout checks of the after-call alert.
 */
public class CallUiUtils {

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the keyguard is up; with secureOnly, only a keyguard that needs a PIN counts. */
    public static boolean isScreenLocked(Context context, boolean secureOnly) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
            return false;
        }
        return !secureOnly || keyguardManager.isKeyguardSecure();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /** Whether the touch falls inside the view's area on the screen. */
    public static boolean isEventInView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
