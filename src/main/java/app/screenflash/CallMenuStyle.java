/*
 * Gives the in-call screen its default look and menu: fixed text sizes and typefaces, a default
 * caller avatar, empty title and hint strings, and a menu inflated with an assistant item.
 * Subclasses can override any getter, and CallUiHost.getMenuStyle supplies the instance in use.
 */
package app.screenflash;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bravoria.call.R;

public class CallMenuStyle {
    public boolean isAssistantEnabled() {
        return false;
    }

    public float getTitleSize() {
        return 24f;
    }

    public float getSubtitleSize() {
        return 32f;
    }

    public int getAvatarRes() {
        return R.drawable.acb_phone_default_caller_avatar;
    }

    public Typeface getTitleTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public String getTitle() {
        return "";
    }

    public String getSubtitle() {
        return "";
    }

    public String getHint() { return ""; }
    public String getSubHint() { return ""; }

    public void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.acb_phone_in_call_assiatant, menu);
    }

    /**
     * Flips the assistant item's check state and reports the event as consumed. Any other item
     * returns false, leaving it to other handlers.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.assistant_btn) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            return true;
        }
        return false;
    }

    /**
     * True once the menu holds the assistant item, for example after inflateMenu.
     */
    public boolean hasAssistantItem(Menu menu) {
        return menu.findItem(R.id.assistant_btn) != null;
    }
}
