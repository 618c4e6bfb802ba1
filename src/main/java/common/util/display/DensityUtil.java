package common.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Screen density and size helpers: dp to pixel conversion, screen and status bar
 * sizes, and the layout direction of the current locale.
 *
 * <p>dp and dpToPx use the system display metrics, so they work without an application context
 * (the weather effects call them in static initialisers).
 */
public class DensityUtil {

    /** Pixels for the given dp value, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /** Same as {@link #dpToPx(float)}. */
    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /** True when the default locale is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system's status bar height, 0 when the system does not declare one. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
