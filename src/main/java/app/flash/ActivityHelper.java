/*
 * Static activity hooks: checkThemePreview matches a class against ThemePreviewActivity by its
 * fully qualified name, then tests whether the given activity is a JalmeZoActivity.
 */
package app.flash;

import android.app.Activity;

import com.jalmezo.smooth.dialer.cn.activity.JalmeZoActivity;
import com.jalmezo.smooth.dialer.cn.activity.ThemePreviewActivity;

public class ActivityHelper {

    public static void handleActivity(Activity act) {
    }

    public static void checkThemePreview(Class<? extends Activity> cls, Activity activity) {
        if (cls != null && cls.getName().equals(ThemePreviewActivity.class.getName())) {
            if (activity instanceof JalmeZoActivity) {
            }
        }
    }

    public static void reset() {
    }
}
