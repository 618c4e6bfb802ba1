/*
 * Generic findViewById wrappers that cast to the type the caller expects; a wrong type fails with
 * a ClassCastException at the call site.
 */
package ui.status;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

    public static <T extends View> T findChildView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    public static <T extends View> T findActivityView(Activity parentView, int id) {
        return (T) parentView.findViewById(id);
    }
}
