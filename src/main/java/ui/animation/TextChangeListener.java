package ui.animation;

import android.text.TextWatcher;

/** What DelegatingTextWatcher forwards to: the three TextWatcher callbacks. */
public interface TextChangeListener extends TextWatcher {
}
