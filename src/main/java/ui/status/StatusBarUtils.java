/*
 * Sets window bar colours for activities: on API 23+ a white status bar with dark icons, otherwise
 * the app's status bar colour. The navigation bar colour is set through the Window on newer
 * versions and through a view at the bottom of the layout below API 21. It also tells whether an
 * activity is finishing or destroyed.
 */
package ui.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.view.InsettableFrameLayout;

import common.util.display.DensityUtil;

@SuppressWarnings("deprecation")
public class StatusBarUtils {


    /**
     * The light-status-bar flag makes icons dark on the white bar; setSystemUiVisibility replaces
     * all earlier visibility flags. The non-23 branch only has an effect from API 21, because
     * setStatusBarColor checks that itself.
     */
    public static void applyStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarWhite(activity);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setStatusBarColor(activity, activity.getResources().getColor(R.color.status_bar));
        }
    }

    /**
     * A null activity gives false; a finishing one gives true; isDestroyed is asked only on API
     * 17+.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return activity.isDestroyed();
        }
        return false;
    }

    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds and must not have a translucent
            // status bar for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }
    }


    @TargetApi(21)
    public static void setNavigationBarColor2(Activity activity, int bottomBarColor) {
        if (ApiCompat.ATLEAST_LOLLIPOP) {
            Window window = activity.getWindow();
            window.setNavigationBarColor(bottomBarColor);
        } else {
            setNavigationBarColorCompat(activity, bottomBarColor);
        }
    }

    /**
     * Below API 21 only. A colour of 0 hides the bottom view, and so does a navigation bar height
     * of 0; otherwise the view is set to that height at the bottom and painted with the colour.
     */
    public static void setNavigationBarColorCompat(Activity activity, int bottomBarColor) {
        if (Build.VERSION.SDK_INT < 21) {
            View bottomBar = ViewFinder.findActivityView(activity, R.id.navigation_bar_bg_v);
            if (bottomBar != null) {
                int bottomPadding = bottomBarColor == 0 ? 0 : DensityUtil.getNavigationBarHeight(activity);
                if (bottomPadding == 0) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    InsettableFrameLayout.LayoutParams params = new InsettableFrameLayout.LayoutParams(InsettableFrameLayout.LayoutParams.MATCH_PARENT, InsettableFrameLayout.LayoutParams.WRAP_CONTENT);
                    params.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.NONE;
                    params.height = bottomPadding;
                    bottomBar.setLayoutParams(params);
                    params.gravity = Gravity.BOTTOM;
                    bottomBar.setBackgroundColor(bottomBarColor);
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @TargetApi(21)
    public static void resetNavigationBarColor(Activity activity) {
        if (ApiCompat.ATLEAST_LOLLIPOP) {
            setNavigationBarColor2(activity, Color.BLACK);
        }
    }

    @TargetApi(21)
    public static void setStatusBarWhite(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.white));
        }
    }


}
