package common.app.base.ui.core.util;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds where a view sits inside one of its ancestors.
 */
public class StatsGate {

    /**
     * Writes into out the position of child's top left corner in the content of ancestor: the
     * offsets of child and of each parent between them, less the scroll of those parents (not the
     * ancestor's own scroll). With includeTranslation the views' translation counts as well, so
     * the result is where they are drawn.
     */
    public static void locateInParent(View child, View ancestor, int[] out, boolean includeTranslation) {
        float x = 0;
        float y = 0;
        View view = child;
        while (view != null && view != ancestor) {
            x += view.getLeft();
            y += view.getTop();
            if (includeTranslation) {
                x += view.getTranslationX();
                y += view.getTranslationY();
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
            if (view != null && view != ancestor) {
                x -= view.getScrollX();
                y -= view.getScrollY();
            }
        }
        out[0] = Math.round(x);
        out[1] = Math.round(y);
    }
}
