/*
 * Static helpers for views and input: mirroring an index for right-to-left layouts, reading the
 * display size, hiding or toggling the soft keyboard, and stripping leading whitespace with a
 * regex.
 */
package ui.status;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    public final static Pattern SPACE_TRIM_PATTERN = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Example: count 5, index 1 gives 3 in right-to-left order and 1 otherwise.
     */
    public static int mirrorIndex(boolean isRtl, int count, int index) {
        return isRtl ? count - index - 1 : index;
    }

    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, a new View that is not attached to a window supplies the token.
        View view = activity.getCurrentFocus() == null ? new View(activity) : activity.getCurrentFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public static void toggleKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static String trimWhitespace(CharSequence source) {
        if (source == null)
            return null;
        Matcher m;
        try {
            m = SPACE_TRIM_PATTERN.matcher(source);
        } catch (IllegalArgumentException e) {
            return source.toString();
        }
        // The whole match is replaced by the captured group, dropping the leading characters from
        // the bracket class; a null source returns null.
        return m.replaceAll("$1");
    }

}
