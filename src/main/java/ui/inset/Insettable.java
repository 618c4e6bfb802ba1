/*
 * Lets a view receive system-window insets as a Rect.
 */
package ui.inset;

import android.graphics.Rect;

public interface Insettable {
    void setInsets(Rect insets);
}
