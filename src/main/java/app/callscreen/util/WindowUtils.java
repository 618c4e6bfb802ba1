/*
 * Hides the status bar by adding FLAG_FULLSCREEN to an activity's window.
 */
package app.callscreen.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void hideStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
