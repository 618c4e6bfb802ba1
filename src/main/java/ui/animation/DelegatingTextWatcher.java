/*
 * Forwards each TextWatcher callback to a TextChangeListener until clearListener drops it; after
 * that all three callbacks do nothing. The watcher can stay attached to a text view while
 * releasing its reference to the listener.
 */
package ui.animation;

import android.text.Editable;
import android.text.TextWatcher;

public class DelegatingTextWatcher implements TextWatcher {
    public TextChangeListener listener;

    public DelegatingTextWatcher(TextChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }
}
